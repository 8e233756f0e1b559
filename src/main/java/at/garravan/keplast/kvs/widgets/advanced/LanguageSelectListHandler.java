/*
 * Connects a language selection list widget to the view editor. createObject records the project
 * name and returns a new list. The getter and setter convert Foreground, Background and
 * PreferredSize between the widget and strings, using the attribute type registry fetched for
 * getProject() with the "newcolor" and "resolution" types. A color's name is stored in the
 * widget's own name as a ";name:Attribute" segment when it is set, and parsed back out when it is
 * read, so the widget name is the state the two methods share.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.general.user.LanguageSelectList;

import java.awt.Dimension;

public class LanguageSelectListHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.languageselectlist";

	/**
	 * Constructor
	 */
	public LanguageSelectListHandler() {
		super();
	}

	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		// The project name is stored first, because both attribute methods later fetch the
		// registry for getProject().
		setProjectName(projectName);
		// Each call returns a fresh list, so no state carries over between created widgets.
		LanguageSelectList list = new LanguageSelectList();
		return list;
	}

	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {
		/* Parameters check */
		if (obj == null) {
			// Invalid input is logged and answered with null rather than an exception. Callers
			// must therefore handle a null result.
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}

		if (!(obj instanceof LanguageSelectList)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no LanguageSelectList!");
			return null;
		}

		LanguageSelectList currentObject = (LanguageSelectList)obj;
		// The registry is looked up again on every call, for whichever project is current at that
		// moment.
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		/*
		 * Extended attributes
		 */
		String attr = "Foreground";
		if (attribute.equals(attr)) {
			String colorValue = null;
			// Example: name "list;red:Foreground" splits into "list" and "red:Foreground". The
			// second segment ends in ":Foreground", and its part before ":" gives "red". The last
			// segment that ends in ":" and the attribute name gives the name.
			if ((currentObject.getName() != null) && currentObject.getName().contains(attr)) {
				// The loop does not break, so the last matching segment wins. A segment such as
				// "a:b:Foreground" yields "a", its first colon piece. A name with no matching
				// segment leaves colorValue null.
				String[] nameData = currentObject.getName().split(";");
				for (String nameValue : nameData) {
					if (nameValue.endsWith(":" + attr)) {
						if (nameValue.split(":").length > 1) {
							colorValue = nameValue.split(":")[0];
						}
						else {
							colorValue = null;
						}
					}
				}
			}
			// The name, which may be null, is paired with the widget's actual color. Only the
			// color value comes from the widget itself.
			KebaColor color = new KebaColor(colorValue, currentObject.getForeground());
			return getAttributeTypeObjectString(registry, "newcolor", color);
		}
		attr = "Background";
		if (attribute.equals(attr)) {
			String colorValue = null;
			if ((currentObject.getName() != null) && currentObject.getName().contains(attr)) {
				String[] nameData = currentObject.getName().split(";");
				for (String nameValue : nameData) {
					if (nameValue.endsWith(":" + attr)) {
						if (nameValue.split(":").length > 1) {
							colorValue = nameValue.split(":")[0];
						}
						else {
							colorValue = null;
						}
					}
				}
			}
			KebaColor color = new KebaColor(colorValue, currentObject.getBackground());
			return getAttributeTypeObjectString(registry, "newcolor", color);
		}
		// Sizes are not recorded in the name. The value is read directly from the widget's
		// preferred size.
		if (attribute.equals("PreferredSize")) {
			return getAttributeTypeObjectString(registry, "resolution",
					currentObject.getPreferredSize());
		}

		// Any attribute not handled above is logged and yields null.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
				+ ": getObjectAttributeValue: no attribute found: " + attribute);
		return null;
	}

	@Override
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {
		/* Parameters check */
		if (obj == null) {
			// Invalid input returns false, the same result as an unknown attribute.
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}

		if (!(obj instanceof LanguageSelectList)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no LanguageSelectList!");
			return false;
		}

		LanguageSelectList currentObject = (LanguageSelectList)obj;
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		/*
		 * Extended attributes
		 */
		String attr = "Foreground";
		if (attribute.equals(attr)) {
			// The registry parses the string. Anything that is not a KebaColor leaves the widget
			// unchanged.
			Object objValue = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (objValue instanceof KebaColor) {
				currentObject.setForeground(((KebaColor) objValue).getColor());
				// Every set appends another segment, and nothing is ever removed. For example,
				// "list", then red, then blue gives "list;red:Foreground;blue:Foreground", and the
				// getter reads back "blue". A null name becomes "null;red:Foreground" through
				// string concatenation.
				currentObject.setName(currentObject.getName() + ";" + ((KebaColor) objValue).getColorName() + ":" + 
						attr);
			}
			else {
				// A failed parse is printed to standard output rather than logged, and the method
				// still returns true.
				System.out.println("setObjectAttributeValue: set " +
						attr + ": object not instanceof KebaColor");
			}
			return true;
		}
		attr = "Background";
		if (attribute.equals(attr)) {
			Object objValue = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (objValue instanceof KebaColor) {
				currentObject.setBackground(((KebaColor) objValue).getColor());
				currentObject.setName(currentObject.getName() + ";" + ((KebaColor) objValue).getColorName() + ":" + 
						attr);
			}
			else {
				System.out.println("setObjectAttributeValue: set " +
						attr + ": object not instanceof KebaColor");
			}
			return true;
		}
		attr = "PreferredSize";
		if (attribute.equals(attr)) {
			Object objValue = getAttributeTypeStringValueObject(registry, "resolution", value);
			if (objValue instanceof Dimension) {
				currentObject.setPreferredSize((Dimension) objValue);
			}
			else {
				System.out.println("setObjectAttributeValue: set " +
						attr + ": object not instanceof Dimension");
			}
			return true;
		}

		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
				+ ": setObjectAttributeValue: no attribute found: " + attribute);
		// Only an unrecognised attribute name makes a valid call return false.
		return false;
	}
}
