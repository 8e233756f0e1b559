/*
 * Builds a ContextMenuPanel for the editor and converts its properties to and from the string form
 * used by the attribute type registry. createObject records the active project name and returns a
 * new panel. The get and set methods receive that panel as a plain Object, check it, and look up
 * the registry for the handler's project. Foreground and Background are stored as real colors on
 * the widget, while their color names travel in the component name: the setter appends entries
 * there and the getter reads them back. The button count and the two size properties map directly
 * onto widget getters and setters.
 */
package at.garravan.keplast.kvs.widgets.baselayout;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.keplast.widgets.menu.ContextMenuPanel;

import java.awt.Dimension;

/**
 * Context menu handler
 * 
 */
public class ContextMenuHandler extends KvsHandler {

	public final static String ID = "keplast.kvs.contextMenu";

	/**
	 * Create a context menu
	 * 
	 * @param widgetInstance
	 * 			The widget tree node describing the instance
	 * @param activeProjectName	
	 * 			name of active project
	 * 
	 * @return KVS instance of widget 
	 */
	public Object createObject(WidgetInstance widgetInstance, String activeProjectName) {
		// Stores the active project on the handler before the widget exists; both attribute
		// methods later fetch the attribute type registry for getProject().
		setProjectName(activeProjectName);
		ContextMenuPanel contextMenu = new ContextMenuPanel();
		return contextMenu;
	}

	/**
	 * Returns the registry string for one attribute. It returns null after logging when the object
	 * is null or not a ContextMenuPanel, when the name is null, or when the name is not one of
	 * Foreground, Background, ButtonsCount, PreferredSizeButtons or PreferredSize.
	 */
	@Override
	public String getObjectAttributeValue(Object obj, String attributeName) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attributeName == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(obj instanceof ContextMenuPanel)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no ContextMenuPanel!");
			return null;
		}
		ContextMenuPanel widget = (ContextMenuPanel) obj;

		IAttributeTypeRegistry reg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		// color names are kept in the component name as ";colorName:attribute" entries
		String colorAttrName = "Foreground";
		// A color is reported as a KebaColor that pairs the stored name with the widget's actual
		// Color, so the name can be null while a color is still present.
		if (attributeName.equals(colorAttrName)) {
			String colorName = null;
			String compName = widget.getName();
			if (compName != null) {
				// Example: for the name "menu;red:Foreground;blue:Background", splitting on ";"
				// gives three segments, and the one ending in ":Foreground" yields "red".
				// The last matching segment wins.
				if (compName.contains(colorAttrName)) {
					String[] splitted = compName.split(";");
					for (String sub : splitted) {
						if (sub.endsWith(":" + colorAttrName)) {
							if (sub.split(":").length > 1) {
								// Only the text before the first colon is kept, so a segment such
								// as "a:b:Foreground" yields "a".
								colorName = sub.split(":")[0];
							}
						}
					}
				}
			}
			KebaColor color = new KebaColor(colorName, widget.getForeground());
			return getAttributeTypeObjectString(reg, "newcolor", color);
		}
		colorAttrName = "Background";
		if (attributeName.equals(colorAttrName)) {
			String colorName = null;
			String compName = widget.getName();
			if (compName != null) {
				if (compName.contains(colorAttrName)) {
					String[] splitted = compName.split(";");
					for (String sub : splitted) {
						if (sub.endsWith(":" + colorAttrName)) {
							if (sub.split(":").length > 1) {
								colorName = sub.split(":")[0];
							}
						}
					}
				}
			}
			KebaColor color = new KebaColor(colorName, widget.getBackground());
			return getAttributeTypeObjectString(reg, "newcolor", color);
		}
		
		// Attributes other than colors are read straight from the widget and converted with the
		// integer or resolution attribute type.
		if (attributeName.equals("ButtonsCount")) {
			return getAttributeTypeObjectString(reg, "integer", widget.getButtonsCount());
		}
		
		else if (attributeName.equals("PreferredSizeButtons")) {
			return getAttributeTypeObjectString(reg, "resolution", widget.getPreferredSizeButtons());
		}
		else if (attributeName.equals("PreferredSize")) {
			return getAttributeTypeObjectString(reg, "resolution", widget.getPreferredSize());
		}
		
		// Reached only for a non-null name that matches none of the handled attributes; equals is
		// case-sensitive, so "buttonscount" also ends here.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attributeName);
		return null;
		
	}
	
	/**
	 * Converts the string value through the registry and applies it to the panel. It returns false
	 * after logging for a null or foreign object, a null name or an unknown attribute. For a known
	 * attribute it returns true even when conversion does not give the expected type; in that case
	 * it only prints a console message and leaves the widget unchanged.
	 */
	@Override
	public Boolean setObjectAttributeValue(Object obj, String attributeName, String value) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attributeName == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		if (!(obj instanceof ContextMenuPanel)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no ContextMenuPanel!");
			return false;
		}
		ContextMenuPanel widget = (ContextMenuPanel) obj;
		
		Object valueObj;
		IAttributeTypeRegistry reg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		String attrName = "Foreground";
		if (attributeName.equals(attrName)) {
			valueObj = getAttributeTypeStringValueObject(reg, "newcolor", value);
			if (!(valueObj instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attrName + ": object not instanceof KebaColor");
			} else {
				widget.setForeground(((KebaColor)valueObj).getColor());
				// Each color change appends another ";name:attribute" segment instead of replacing
				// one. After Foreground is set to red and then blue, the name holds both segments,
				// and the getter's last-match rule reports blue.
				widget.setName(widget.getName() + ";" + ((KebaColor)valueObj).getColorName() + ":" + attrName);
			}
			return true;
		}	
		attrName = "Background";
		if (attributeName.equals(attrName)) {
			valueObj = getAttributeTypeStringValueObject(reg, "newcolor", value);
			if (!(valueObj instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attrName + ": object not instanceof KebaColor");
			} else {
				widget.setBackground(((KebaColor)valueObj).getColor());
				widget.setName(widget.getName() + ";" + ((KebaColor)valueObj).getColorName() + ":" + attrName);
			}
			return true;
		}		
		
		attrName = "ButtonsCount";
		if (attributeName.equals(attrName)) {
			valueObj = getAttributeTypeStringValueObject(reg, "integer", value);
			if (!(valueObj instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attrName + ": object not instanceof Integer");
			} else {
				// The integer type's result is unboxed here, so only a converted Integer reaches
				// the widget.
				widget.setButtonsCount((Integer) valueObj);
			}
			return true;
		}		
		
		attrName = "PreferredSizeButtons";
		if (attributeName.equals(attrName)) {
			valueObj = getAttributeTypeStringValueObject(reg, "resolution", value);
			if (!(valueObj instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set " + attrName + ": object not instanceof Dimension");
			} else {
				// Both size attributes use the resolution type, whose result must be a
				// java.awt.Dimension before it is applied.
				widget.setPreferredSizeButtons((Dimension) valueObj);
			}
			return true;
		}
		
		attrName = "PreferredSize";
		if (attributeName.equals(attrName)) {
			valueObj = getAttributeTypeStringValueObject(reg, "resolution", value);
			if (!(valueObj instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set " + attrName + ": object not instanceof Dimension");
			} else {
				widget.setPreferredSize((Dimension) valueObj);
			}
			return true;
		}	
		
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attributeName);
		return false;

	}
	
	
}
