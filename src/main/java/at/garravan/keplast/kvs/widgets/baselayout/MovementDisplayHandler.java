/*
 * Creates a MovementDisplay widget and lets the editor read and write its attributes as strings
 * through the project's attribute type registry. createObject sets the project name that the
 * attribute methods depend on when they call getProject(). Color attributes keep the real Color on
 * the widget and record the chosen color name as a segment of the component name, which the getter
 * parses back. PreferredSize uses the resolution type and MovementIconsCount uses the
 * unsignedinteger type.
 */
package at.garravan.keplast.kvs.widgets.baselayout;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.keplast.widgets.movement.MovementDisplay;

import java.awt.Dimension;

/**
 * Movement display handler
 * 
 */
public class MovementDisplayHandler extends KvsHandler {

	public final static String ID = "keplast.kvs.movementdisplay";

	/**
	 * Create a movement display
	 * 
	 * @param widgetInstance
	 * 			The widget tree node describing the instance
	 * @param activeProjectName	
	 * 			name of active project
	 * 
	 * @return KVS instance of widget 
	 */
	public Object createObject(WidgetInstance widgetInstance, String activeProjectName) {
		// The project name is recorded before the widget is built, because every later attribute
		// lookup resolves the registry for this handler's project.
		setProjectName(activeProjectName);
		MovementDisplay movementDisplay = new MovementDisplay();
		return movementDisplay;
	}

	/**
	 * Produces the string form of a named attribute. It returns null, with a logged error, for a
	 * null object, a null name, an object that is not a MovementDisplay, or a name it does not
	 * handle.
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
		if (!(obj instanceof MovementDisplay)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no MovementDisplay!");
			return null;
		}
		MovementDisplay widget = (MovementDisplay) obj;

		IAttributeTypeRegistry reg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		// color names are kept in the component name as ";colorName:attribute" entries
		String colorAttrName = "Foreground";
		if (attributeName.equals(colorAttrName)) {
			String colorName = null;
			String compName = widget.getName();
			if (compName != null) {
				// Example: for "disp;green:Foreground", the segment "green:Foreground" matches and
				// gives "green". The last segment ending in ":" and the attribute name is
				// used.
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
			// The widget's current foreground Color is always reported, even when no name segment
			// matched and colorName stays null.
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
		
		// The size is read live from the widget's preferred size and formatted by the resolution
		// attribute type.
		if (attributeName.equals("PreferredSize")) {
			return getAttributeTypeObjectString(reg, "resolution", widget.getPreferredSize());
		}
		else if (attributeName.equals("MovementIconsCount")) {
			// Converted with the unsignedinteger attribute type, which the setter below also uses
			// to parse this count.
			return getAttributeTypeObjectString(reg, "unsignedinteger", widget.getMovementIconsCount());
		}
		
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attributeName);
		return null;
		
	}
	
	/**
	 * Parses the value with the matching attribute type and applies it. A true result only means
	 * the attribute name was recognised; when parsing does not produce the expected class, a
	 * message goes to standard output and nothing on the widget changes.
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
		if (!(obj instanceof MovementDisplay)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no MovementDisplay!");
			return false;
		}
		MovementDisplay widget = (MovementDisplay) obj;
		
		Object valueObj;
		IAttributeTypeRegistry reg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		String attrName = "Foreground";
		if (attributeName.equals(attrName)) {
			valueObj = getAttributeTypeStringValueObject(reg, "newcolor", value);
			if (!(valueObj instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attrName + ": object not instanceof KebaColor");
			} else {
				widget.setForeground(((KebaColor)valueObj).getColor());
				// Setting a color grows the component name: starting from "disp", setting
				// Foreground to green gives "disp;green:Foreground", and a later Background change
				// adds ";...:Background" after it.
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
		
		attrName = "MovementIconsCount";
		if (attributeName.equals(attrName)) {
			// The unsignedinteger type must yield an Integer; any other result is reported on the
			// console and ignored.
			valueObj = getAttributeTypeStringValueObject(reg, "unsignedinteger", value);
			if (!(valueObj instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attrName + ": object not instanceof Integer");
			} else {
				widget.setMovementIconsCount((Integer) valueObj);
			}
			return true;
		}
		
		// Only names outside Foreground, Background, PreferredSize and MovementIconsCount reach
		// this point; it is the only path that returns false once the object and name have passed
		// their checks.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attributeName);
		return false;

	}
	
	
}
