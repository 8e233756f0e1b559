/*
 * Wraps a KPMaskHeader widget for the view editor: createObject builds one with a fixed title, and
 * the two attribute methods translate between attribute names and widget properties. Values travel
 * as strings converted by the project's attribute type registry, which getProject() resolves from
 * the project name set in createObject. Color names have no widget property of their own, so the
 * setter appends them to the widget name and the getter parses them back out of it.
 */
package at.garravan.keplast.kvs.widgets.baselayout;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.header.KPMaskHeader;

import java.awt.Dimension;
import java.awt.Font;
import java.beans.Beans;

public class PlastHeaderHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.header";

	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		// Stored first because both attribute methods later look up the registry through
		// getProject().
		setProjectName(projectName);

		Object object = null;

		// create the header in design mode, then restore the previous mode
		boolean designTime = Beans.isDesignTime();
		Beans.setDesignTime(true);
		KPMaskHeader header = new KPMaskHeader();
		Beans.setDesignTime(designTime);
		
		// The model is not read here, so every new header carries this title.
		header.setText("Mask Title");
		
		object = header;

		return object;
	}

	/**
	 * Each failed guard logs and returns null; attrName is assigned inside each test so the
	 * matching branch reuses that name when scanning the widget name.
	 */
	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(obj instanceof KPMaskHeader)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KPMaskHeader!");
			return null;
		}

		KPMaskHeader widget = (KPMaskHeader) obj;

		IAttributeTypeRegistry reg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		String attrName = null;

		if (attribute.equals(attrName = "Background")) {
			// KebaColor of the background
			KebaColor c = null;
			
			// color name is stored in the widget name as "colorName:Attribute" entries separated by ';'
			String name = null;
			String names = widget.getName();
			if (names != null && names.contains(attrName)) {
				// Example: the name "Red:Background;Blue:Foreground" splits into "Red:Background"
				// and "Blue:Foreground", so Background reads the color name "Red". The last
				// segment ending in ':' and attrName decides.
				String parts[] = names.split(";");
				for (String s : parts) {
					// Example: "Red:Green:Background" also ends with ":Background" and yields
					// "Red", since only the first colon-separated piece is taken.
					if (s.endsWith(":" + attrName)) {
						if (s.split(":").length > 1)
							name = s.split(":")[0];
						else
							name = null;
					}
				}
			}
			// When no segment matches, name stays null and the KebaColor carries only the widget's
			// current background color.
			c = new KebaColor(name, widget.getBackground());
			
			return getAttributeTypeObjectString(reg, "newcolor", c);

		} else if (attribute.equals(attrName = "Font")) {
			// Font of the label
			return getAttributeTypeObjectString(reg, "font", widget.getFont());

		} else if (attribute.equals(attrName = "Foreground")) {
			// KebaColor of the label
			KebaColor c = null;
			
			String name = null;
			String names = widget.getName();
			if (names != null && names.contains(attrName)) {
				String parts[] = names.split(";");
				for (String s : parts) {
					if (s.endsWith(":" + attrName)) {
						if (s.split(":").length > 1)
							name = s.split(":")[0];
						else
							name = null;
					}
				}
			}
			c = new KebaColor(name, widget.getForeground());
			
			return getAttributeTypeObjectString(reg, "newcolor", c);

		} else if (attribute.equals(attrName = "PreferredSize")) {
			// Default mask size
			return getAttributeTypeObjectString(reg, "resolution", widget
					.getPreferredSize());

		} else if (attribute.equals(attrName = "ShowIcon")) {
			// Status of ShowIcon attribute
			if (widget.isShowIcon())
				return "true";
			else
				return "false";

		}

		// Reached for any name not handled above, including one that differs only in case, because
		// equals is case-sensitive.
		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: "
				+ attribute);
		return null;
	}

	/**
	 * Returns false only for the three guards and an unknown attribute; a value the registry
	 * cannot convert to the expected type prints a console message and still returns true, leaving
	 * the widget unchanged.
	 */
	@Override
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {
		
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		if (!(obj instanceof KPMaskHeader)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KPMaskHeader!");
			return false;
		}

		KPMaskHeader widget = (KPMaskHeader) obj;

		IAttributeTypeRegistry reg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		String attrName = null;
		Object javaObj = null;

		if (attribute.equals(attrName = "Background")) {
			// KebaColor of the background
			javaObj = getAttributeTypeStringValueObject(reg, "newcolor", value);

			if (!(javaObj instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attrName
						+ ": object not instanceof KebaColor");
			else {
				widget.setBackground(((KebaColor) javaObj).getColor());
				// Each call appends a segment, so the name only grows: starting from a null name,
				// two calls give "null;Red:Background;Blue:Background", and the getter keeps the
				// last match, Blue. The "null" prefix comes from concatenating a null string and
				// ends in no attribute suffix, so it is never matched.
				widget.setName(widget.getName() + ";" + ((KebaColor) javaObj).getColorName() + ":" + attrName);
			}
			
			return true;
			
		} else if (attribute.equals(attrName = "Font")) {
			// Font of the label
			javaObj = getAttributeTypeStringValueObject(reg, "font", value);

			if (!(javaObj instanceof Font))
				System.out.println("setObjectAttributeValue: set " + attrName
						+ ": object not instanceof Font");
			else
				widget.setFont((Font) javaObj);

			return true;

		} else if (attribute.equals(attrName = "Foreground")) {
			// KebaColor of the label
			javaObj = getAttributeTypeStringValueObject(reg, "newcolor", value);

			if (!(javaObj instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attrName
						+ ": object not instanceof KebaColor");
			else {
				widget.setForeground(((KebaColor) javaObj).getColor());
				// Foreground segments share the one name string with Background segments, and the
				// suffix match keeps them apart.
				widget.setName(widget.getName() + ";" + ((KebaColor) javaObj).getColorName() + ":" + attrName);
			}
			
			return true;

		} else if (attribute.equals(attrName = "PreferredSize")) {
			// Default mask size
			javaObj = getAttributeTypeStringValueObject(reg, "resolution", value);

			if (!(javaObj instanceof Dimension))
				System.out.println("setObjectAttributeValue: set " + attrName
						+ ": object not instanceof Dimension");
			else
				widget.setPreferredSize((Dimension) javaObj);

			return true;

		} else if (attribute.equals(attrName = "ShowIcon")) {
			// Boolean of Show Icon
			javaObj = getAttributeTypeStringValueObject(reg, "boolean", value);

			// The registry's "boolean" type must produce a Boolean, which is then unboxed into
			// setShowIcon.
			if (!(javaObj instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attrName
						+ ": object not instanceof Boolean");
			else
				widget.setShowIcon((Boolean) javaObj);

			return true;

		}

		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: "
				+ attribute);
		return false;
	}

}
