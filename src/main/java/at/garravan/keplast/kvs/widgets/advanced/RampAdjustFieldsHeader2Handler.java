/*
 * Connects an editor widget model to a RampAdjustFields2Header widget through the same attribute
 * protocol as the fields handler. createObject only records the project name and builds the
 * widget; it keeps no model and does not override setObjectBounds. The getter and setter map the
 * colours, preferred size, the two field widths and the two visibility flags between registry
 * strings and widget properties. Colour names are stored as "<colorName>:<attribute>" entries
 * appended to the widget name and read back with a last-match rule.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.special.RampAdjustFields2Header;

import java.awt.Dimension;

/**
 * Handler for {@link RampAdjustFields2Header}.
 */
public class RampAdjustFieldsHeader2Handler extends KvsHandler {

	/** ID of the handler. */
	public static final String ID = "keplast.kvs.rampadjustfields2header";
	
	/**
	 * Only the project name is recorded before the widget is created. Nothing links this widget
	 * back to the model afterwards.
	 */
	public Object createObject(WidgetInstance model, String projectName) {
		setProjectName(projectName);
				
		RampAdjustFields2Header widget = new RampAdjustFields2Header();

		return widget;
	}
	
	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {
		// Each guard logs and returns null, the same result as an unknown attribute.
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}

		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		
		if (!(obj instanceof RampAdjustFields2Header)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no RampAdjustFields2Header!");
			return null;
		}
		
		RampAdjustFields2Header widget = (RampAdjustFields2Header)obj;
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault()
			.getAttributeTypeRegistry(getProject());
		
		if (attribute.equals("Foreground")) {
			// color name is stored in the widget name as "<colorName>:<attribute>" entries
			String color = null;
			// The same "<colorName>:<attribute>" entries that the setters append. The last ";"
			// entry ending in ":" and the attribute name gives the color name.
			String name = widget.getName();
			// The contains test is a cheap filter. The exact colon-and-suffix match happens in the
			// loop.
			if (name != null && name.contains("Foreground")) {
				for (String el : name.split(";")) {
					if (el.endsWith(":" + "Foreground")) {
						if (el.split(":").length > 1) {
							color = el.split(":")[0];
						}
					}
				}
			}
			// When no entry matched, the colour name is null and only the widget's real foreground
			// colour is converted.
			KebaColor kebaColor = new KebaColor(color, widget.getForeground());
			return getAttributeTypeObjectString(registry, "newcolor",
					kebaColor);
		}
		else if (attribute.equals("Background")) {
			String color = null;
			String name = widget.getName();
			if (name != null && name.contains("Background")) {
				for (String el : name.split(";")) {
					// The suffix test ":Background" is exact, so entries written for other
					// attributes that merely contain the word are ignored.
					if (el.endsWith(":" + "Background")) {
						if (el.split(":").length > 1) {
							color = el.split(":")[0];
						}
					}
				}
			}
			KebaColor kebaColor = new KebaColor(color, widget.getBackground());
			return getAttributeTypeObjectString(registry, "newcolor",
					kebaColor);
		}
		else if (attribute.equals("PreferredSize")) {
			Dimension d = widget.getPreferredSize();
			return getAttributeTypeObjectString(registry, "resolution", d);
		}
		else if (attribute.equals("FieldWidth")) {
			// Both field widths are boxed and converted with the "unsignedinteger" type, matching
			// what the setter parses.
			int value = widget.getFieldWidth();
			return getAttributeTypeObjectString(registry, "unsignedinteger", Integer.valueOf(value));
		}
		else if (attribute.equals("FieldWidthSmooth")) {
			int value = widget.getFieldWidthSmooth();
			return getAttributeTypeObjectString(registry, "unsignedinteger", Integer.valueOf(value));
		}
		else if (attribute.equals("VisibleSmooth")) {
			boolean value = widget.isVisibleSmooth();
			// Flags are returned as the literal strings "true" and "false", not via the registry's
			// "boolean" type.
			if (value) return "true";
			else return "false";
		}
		else if (attribute.equals("VisibleMid")) {
			boolean value = widget.isVisibleMid();
			if (value) return "true";
			else return "false";
		}
		
		// An unknown attribute name is logged and yields null.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() +
				": getObjectAttributeValue: no attribute found: " + attribute);
		
		return null;
	}
	
	@Override
	public Boolean setObjectAttributeValue(Object obj, String attribute,
			String value) {
		// Each guard logs and returns false.
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}

		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		
		if (!(obj instanceof RampAdjustFields2Header)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no RampAdjustFields2Header!");
			return false;
		}
		
		RampAdjustFields2Header widget = (RampAdjustFields2Header)obj;
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault()
			.getAttributeTypeRegistry(getProject());
		
		if (attribute.equals("Foreground")) {
			KebaColor color = null;
			Object o = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (o instanceof KebaColor) {
				color = (KebaColor)o;
				widget.setForeground(color.getColor());
				// Each call appends a new entry. For name "h", setting red and then blue gives
				// "h;red:Foreground;blue:Foreground", and the getter picks the last one, blue.
				widget.setName(widget.getName() + ";" + color.getColorName() + ":" + attribute);
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof KebaColor");
			
			// This returns true even when the value did not convert to a KebaColor; that failure
			// is only printed to the console.
			return true;
		}
		else if (attribute.equals("Background")) {
			KebaColor color = null;
			Object o = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (o instanceof KebaColor) {
				color = (KebaColor)o;
				widget.setBackground(color.getColor());
				// This appends a ":Background" entry, which the Foreground lookup never matches
				// because the suffixes differ.
				widget.setName(widget.getName() + ";" + color.getColorName() + ":" + attribute);
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof KebaColor");
			
			return true;
		}
		else if (attribute.equals("PreferredSize")) {
			Dimension d = null;
			Object o = getAttributeTypeStringValueObject(registry, "resolution", value);
			// A value that does not convert to a Dimension leaves the preferred size unchanged.
			if (o instanceof Dimension) {
				d = (Dimension)o;
				widget.setPreferredSize(d);
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof Dimension");
			
			return true;
		}
		else if (attribute.equals("FieldWidth")) {
			Object o = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (o instanceof Integer) {
				// The width is applied only when the registry produced an Integer.
				widget.setFieldWidth(((Integer)o).intValue());
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof Integer");
			
			return true;
		}
		else if (attribute.equals("FieldWidthSmooth")) {
			Object o = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (o instanceof Integer) {
				// This follows the same rule for the smooth field's width.
				widget.setFieldWidthSmooth(((Integer)o).intValue());
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof Integer");
			
			return true;
		}
		else if (attribute.equals("VisibleSmooth")) {
			Object o = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (o instanceof Boolean) {
				// The flag is applied only when the "boolean" conversion produced a Boolean.
				widget.setVisibleSmooth(((Boolean)o).booleanValue());
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof Boolean");
			
			return true;
		}
		else if (attribute.equals("VisibleMid")) {
			Object o = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (o instanceof Boolean) {
				widget.setVisibleMid(((Boolean)o).booleanValue());
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof Boolean");
			
			return true;
		}
		
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() +
				": setObjectAttributeValue: no attribute found: " + attribute);
		
		// Only an unrecognised attribute name reaches this point and returns false.
		return false;
	}
}
