/*
 * Creates an AlarmDisplayPlast with placeholder alarm text and maps its editor attributes to and
 * from registry strings for the active project. The get and set methods share one pattern. They
 * validate the object and name, fetch the registry for getProject(), and branch on the attribute
 * name. Colors keep a name trail in the component name, Font and PreferredSize go through the font
 * and resolution types, and Enabled is handled as a boolean.
 */
package at.garravan.keplast.kvs.widgets.baselayout;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.keplast.widgets.AlarmDisplayPlast;

import java.awt.Dimension;
import java.awt.Font;

/**
 * Alarm display handler
 * 
 */
public class PlastAlarmDisplayHandler extends KvsHandler {

	public final static String ID = "keplast.kvs.alarmdisplay";

	/**
	 * Create an alarm display
	 * 
	 * @param widgetInstance
	 * 			The widget tree node describing the instance
	 * @param activeProjectName	
	 * 			name of active project
	 * 
	 * @return KVS instance of widget 
	 */
	public Object createObject(WidgetInstance widgetInstance, String activeProjectName) {
		// Records the project before anything else, since the attribute methods obtain the
		// registry for the handler's project.
		setProjectName(activeProjectName);
		AlarmDisplayPlast alarmDisplay = new AlarmDisplayPlast();
		// Gives the new display visible text, so it shows "Alarm Display" rather than appearing
		// empty in the editor.
		alarmDisplay.setTextAlarm("Alarm Display");
		return alarmDisplay;
	}

	/**
	 * Returns the string form of Foreground, Background, Enabled, Font or PreferredSize. It logs
	 * and returns null for a null or non-AlarmDisplayPlast object, a null name or any other
	 * attribute.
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
		if (!(obj instanceof AlarmDisplayPlast)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no AlarmDisplayPlast!");
			return null;
		}
		AlarmDisplayPlast widget = (AlarmDisplayPlast) obj;

		IAttributeTypeRegistry reg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		// color names are kept in the component name as ";colorName:attribute" entries
		String colorAttrName = "Foreground";
		if (attributeName.equals(colorAttrName)) {
			String colorName = null;
			String compName = widget.getName();
			if (compName != null) {
				// Example: for "alarm;red:Foreground;blue:Background", the Foreground lookup finds
				// "red:Foreground" and returns "red". The last matching segment wins.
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
			// The name found in the component name is combined with the live foreground Color;
			// when nothing matches, the KebaColor carries a null name.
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
		else if (attributeName.equals("Enabled")) {
			// Enabled bypasses the registry and is returned as the literal "true" or "false",
			// while the setter parses it with the boolean type.
			if (widget.isEnabled())
				return "true";
			else
				return "false";
		}
		else if (attributeName.equals("Font")) {
			// The widget's current Font is formatted by the font attribute type, the same type the
			// setter uses to parse it back.
			return getAttributeTypeObjectString(reg, "font", widget.getFont());
		}
		else if (attributeName.equals("PreferredSize")) {
			return getAttributeTypeObjectString(reg, "resolution", widget.getPreferredSize());
		}
		
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attributeName);
		return null;
		
	}
	
	/**
	 * Applies a string value to the named attribute after converting it through the registry. It
	 * returns false for invalid input or an unknown attribute. It returns true for any recognised
	 * attribute, including one whose converted value has the wrong class, which is only printed
	 * and otherwise ignored.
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
		if (!(obj instanceof AlarmDisplayPlast)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no AlarmDisplayPlast!");
			return false;
		}
		AlarmDisplayPlast widget = (AlarmDisplayPlast) obj;
		
		Object valueObj;
		IAttributeTypeRegistry reg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		// The branches are checked in a different order from the getter's, but because each
		// returns and the names are distinct, the order does not change the result.
		String attrName = "Background";
		if (attributeName.equals(attrName)) {
			valueObj = getAttributeTypeStringValueObject(reg, "newcolor", value);
			if (!(valueObj instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attrName + ": object not instanceof KebaColor");
			} else {
				widget.setBackground(((KebaColor)valueObj).getColor());
				// The color name is appended as ";name:Background" to whatever name the widget
				// already has, so repeated changes pile up segments and the getter picks the last
				// one.
				widget.setName(widget.getName() + ";" + ((KebaColor)valueObj).getColorName() + ":" + attrName);
			}
			return true;
		}		
		
		attrName = "Enabled";
		if (attributeName.equals(attrName)) {
			valueObj = getAttributeTypeStringValueObject(reg, "boolean", value);
			if (!(valueObj instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attrName + ": object not instanceof Boolean");
			} else {
				// Only a Boolean from the boolean type reaches setEnabled; the unboxing cannot see
				// null because the instanceof test rejects it.
				widget.setEnabled((Boolean) valueObj);
			}
			return true;
		}		
		
		attrName = "Font";
		if (attributeName.equals(attrName)) {
			valueObj = getAttributeTypeStringValueObject(reg, "font", value);
			if (!(valueObj instanceof Font)) {
				System.out.println("setObjectAttributeValue: set " + attrName + ": object not instanceof Font");
			} else {
				// A value that the font type cannot turn into a java.awt.Font leaves the current
				// font in place.
				widget.setFont((Font) valueObj);
			}
			return true;
		}		
		
		attrName = "Foreground";
		if (attributeName.equals(attrName)) {
			valueObj = getAttributeTypeStringValueObject(reg, "newcolor", value);
			if (!(valueObj instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attrName + ": object not instanceof KebaColor");
			} else {
				widget.setForeground(((KebaColor)valueObj).getColor());
				widget.setName(widget.getName() + ";" + ((KebaColor)valueObj).getColorName() + ":" + attrName);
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
		
		// Reached for any recognised-looking but unhandled name, because matching is exact and
		// case-sensitive.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attributeName);
		return false;

	}
	
	
}
