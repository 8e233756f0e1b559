/*
 * Connects a KHidingMark widget to the editor. createObject makes a new widget and puts it into
 * the set state. getObjectAttributeValue and setObjectAttributeValue convert Background,
 * DisplayLevel, MarkColor, MarkSize and Tip to and from strings, mostly through the project's
 * attribute type registry. Colour names are appended to the widget name as
 * "<colorName>:<attribute>" segments when set, and parsed back from them when read. Unknown
 * attributes give null on read and false on write, with no log entry.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.simple.KHidingMark;

public class KHidingMarkHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.hidingmark";

	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		// Stores the project name so later registry lookups through getProject use this project.
		setProjectName(projectName);
		KHidingMark widget = new KHidingMark();
		// Each new mark starts with setState(true). The model argument is not read in this method.
		widget.setState(true);
		return widget;
	}

	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {

		// Each guard prints a console message and returns null. This covers a null object, a null
		// attribute, or an object that is not a KHidingMark.
		if (obj == null)	{
			System.out.println("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null) {
			System.out.println("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(obj instanceof KHidingMark))	{
			System.out.println("getObjectAttributeValue: obj no KHidingMark!");
			return null;
		}
		KHidingMark widget = (KHidingMark) obj;

		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		
		// Colour names are read back from ";"-separated "<colorName>:<attribute>" segments of the
		// widget name, and the last segment ending in ":<attribute>" wins. "MarkColor" uses
		// the same scheme.
		String attributeTypeName = "Background";
		if (attribute.equals(attributeTypeName)) {
			String colorName = null;
			String name = widget.getName();
			if (name != null && name.contains(attributeTypeName)) {
				for (String colorStr : name.split(";")) {
					if (colorStr.endsWith(":" + attributeTypeName)) {
						if (colorStr.split(":").length > 1)
						    colorName = colorStr.split(":")[0];
						
					}					
				}				
			}					
			return getAttributeTypeObjectString(registry, "newcolor", new KebaColor(colorName, widget.getBackground()));
		} else
		if (attribute.equals("DisplayLevel")) {
			return getAttributeTypeObjectString(registry, "level",widget.getDisplayLevel());
		}
		
		attributeTypeName = "MarkColor";
		if (attribute.equals(attributeTypeName)) {
			String colorName = null;
			String name = widget.getName();
			if (name != null && name.contains(attributeTypeName)) {
				for (String colorStr : name.split(";")) {
					if (colorStr.endsWith(":" + attributeTypeName)) {
						if (colorStr.split(":").length > 1)
						    colorName = colorStr.split(":")[0];
						
					}					
				}				
			}
			return getAttributeTypeObjectString(registry, "newcolor", new KebaColor(colorName, widget.getMarkColor()));
		} else
		if (attribute.equals("MarkSize")) {
			// The mark size is serialized with the "integer" type, matching the type used when it
			// is set.
			return getAttributeTypeObjectString(registry, "integer", widget.getMarkSize());
		} else
		if (attribute.equals("Tip")) {
			// Tip bypasses the registry: a non-null tip is returned through toString, and a null
			// tip as the empty string.
			if (widget.getTip() != null)
			    return widget.getTip().toString();
			else
				return "";
		}  
		
		// An attribute not handled above returns null, and nothing is logged.
		return null;
	}

	@Override
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {
		String attributeTypeName;
		
		if (obj == null)	{
			System.out.println("setObjectAttributeValue: obj is null!");
			return false;
		}
		
		if (attribute == null) {
			System.out.println("setObjectAttributeValue: attribute is null!");
			return false;			
		}
		
		if (!(obj instanceof KHidingMark))	{
			System.out.println("setObjectAttributeValue: obj no KHidingMark!");
			return false;
		}
		
		KHidingMark widget = (KHidingMark) obj;
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());		
		
		// Each recognised attribute returns true even when its value does not parse to the
		// expected type. In that case only a console message is printed and the widget stays
		// unchanged.
		attributeTypeName = "Background";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (!(object instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
			} else {
			    widget.setBackground(((KebaColor)object).getColor());
			    // Appends the colour name as a ":Background" segment. getObjectAttributeValue
			    // reads back the last such segment.
			    widget.setName(widget.getName() + ";" + ((KebaColor)object).getColorName() + ":" + attributeTypeName);
			}

			return true;
		}

		attributeTypeName = "DisplayLevel";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "level", value);
			if (!(object instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
			} else {
			    widget.setDisplayLevel((Integer)object);
			}

			return true;
		}
		
		attributeTypeName = "MarkColor";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (!(object instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
			} else {
			    widget.setMarkColor(((KebaColor)object).getColor());
			    // Records the mark colour's name as a ":MarkColor" segment, using the same scheme
			    // as Background.
			    widget.setName(widget.getName() + ";" + ((KebaColor)object).getColorName() + ":" + attributeTypeName);
			}
			
			return true;
		}
		
		attributeTypeName = "MarkSize";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "integer", value);
			if (!(object instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
			} else {
			    widget.setMarkSize((Integer)object);
			}

			return true;
		}
		
		attributeTypeName = "Tip";
		if (attribute.equals(attributeTypeName)) {
			// Tip is applied as the raw string without registry parsing. The instanceof test fails
			// only for a null value, which leaves the tip unchanged.
			if (! (value instanceof String)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
			} else {
			    widget.setTip(value);			    
			}
			
			return true;
		}
		
		// Returns false for any attribute not listed above, without logging it.
		return false;
	}

}
