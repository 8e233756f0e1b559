/*
 * Connects a KComboboxText widget to its editor model. createObject builds the widget from the
 * model's attribute map and records the pair in mModels. getObjectAttributeValue and
 * setObjectAttributeValue convert between widget properties and strings through the project's
 * attribute type registry, keyed by type names such as "string", "level" or "newcolor". Colour
 * names go through the widget's name: setting a colour appends a segment to the name, and reading
 * one parses it back out. setObjectBounds looks up a resized widget's model in mModels and keeps
 * the model's "_TextWidth" entry in step with the label width.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.KComboboxText;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

public class KComboBoxTextHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.comboboxtext";
	
	/**
	 * Set by createObject, and by setObjectBounds to the model of the widget it is given, from
	 * mModels, which it then reads.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Maps each widget returned by createObject to its model. Being a WeakHashMap, an entry can be
	 * dropped once its widget is no longer strongly reachable, and setObjectBounds then finds no
	 * model for it.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();
	
	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		// Stores the project name before anything else is done, so later registry lookups through
		// getProject use this project.
		setProjectName(projectName);

		mModel = model;
		
		KComboboxText widget = new KComboboxText();

        // Records whether an explicit "Text" attribute was applied. An explicit text takes
        // precedence over any label derived from "Variable".
        boolean bTextWasSet = false; 
		
        if (model.getAttributeValues().containsKey("Text")) {
			widget.setText((String)model.getAttributeValues().get("Text"));
		    bTextWasSet = true; 
        }
		
		if (model.getAttributeValues().containsKey("Variable")) {
			// Fetches the IEC attributes of the variable named by the "Variable" attribute. If
			// they are null, or a text was already set, the widget keeps its text unchanged.
			IECAttributes attrs = KePlastBasePlugin.getVariableIECAttributes(model, "Variable", projectName);
			if (attrs != null && !bTextWasSet) {
				String text = null;
				// "Long Variable Label" selects the long text and "Short Variable Label" the short
				// text. Any other value leaves text null, so no text is set. A missing key falls
				// back to the short text.
				if (model.getAttributeValues().containsKey("TextLabelType")) {
					if (((String)model.getAttributeValues().get("TextLabelType")).equals("Long Variable Label")) {
						text = attrs.getLongText();
					} else if (((String)model.getAttributeValues().get("TextLabelType")).equals("Short Variable Label")) {
						text = attrs.getShortText();
					}
				} else {
					text = attrs.getShortText();
				}
				
				// A null label, such as an attribute with no short text, is not passed to the
				// widget.
				if (text != null) {
					widget.setText(text);
				}				
			}
		}
				
		// Registers the widget so that setObjectBounds can find this model again.
		mModels.put(widget, model);
		return widget;
	}

	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {

		// Each guard logs and returns null. This covers a null object, a null attribute, or an
		// object that is not a KComboboxText.
		if (obj == null)	{
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(obj instanceof KComboboxText))	{
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KComboboxText!");
			return null;
		}
		KComboboxText widget = (KComboboxText) obj;

		String value = null;
		// Looks the registry up again on every call. It turns typed values into their stored
		// string form by type name.
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		
		if (attribute.equals("Text")) {
			value = widget.getText();
			// A widget text of exactly "???" is serialized as the empty string, so that value is
			// not written back into the model as text.
			if (value != null && value.equals("???"))
			    value = "";
			
			return getAttributeTypeObjectString(registry, "string", value);
		} else
		if (attribute.equals("TextLabelType")) {
			// The label type is serialized with the "varlabeltype2" type, the same type
			// setObjectAttributeValue uses to parse it.
			return getAttributeTypeObjectString(registry, "varlabeltype2", widget.getLabelType());
		} else
		if (attribute.equals("Background")) {
			// Colour names live in the widget name as ";"-separated "<colorName>:<attribute>"
			// segments, and the last segment ending in ":Background" supplies the name. Example:
			// "x;Red:Background;Blue:Foreground" yields "Red". With no such segment the name stays
			// null and only the colour value is serialized.
			String colorName = null;
			String name = widget.getName();
			if (name != null && name.contains("Background")) {
				for (String colorStr : name.split(";")) {
					if (colorStr.endsWith(":" + "Background")) {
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
		if (attribute.equals("Enabled")) {
			// Boolean attributes are written as literal "true"/"false" strings without going
			// through the registry.
			if (widget.isEnabled())
			    return "true";
			else
				return "false";
		}
		if (attribute.equals("ShowInvalidValues")) {
			if (widget.isShowInvalidValues())
			    return "true";
			else
				return "false";
		}
		if (attribute.equals("Font")) {
			return getAttributeTypeObjectString(registry, "font", widget.getFont());
		}
		if (attribute.equals("Foreground")) {
			// Uses the same name-segment lookup as "Background", but matches segments ending in
			// ":Foreground".
			String colorName = null;
			String name = widget.getName();
			if (name != null && name.contains("Foreground")) {
				for (String colorStr : name.split(";")) {
					if (colorStr.endsWith(":" + "Foreground")) {
						if (colorStr.split(":").length > 1)
						    colorName = colorStr.split(":")[0];
						
					}					
				}				
			}		
			return getAttributeTypeObjectString(registry, "newcolor", new KebaColor(colorName, widget.getForeground()));
		} else
		if (attribute.equals("HelpID")) {
			return getAttributeTypeObjectString(registry, "string", widget.getHelpID());
		} else
		if (attribute.equals("InputLevel")) {
			return getAttributeTypeObjectString(registry, "level",widget.getInputLevel());
		}
		if (attribute.equals("AlignmentText")) {
			return getAttributeTypeObjectString(registry, "justification", widget.getJustificationText());
		}
		
		if (attribute.equals("PreferredSizeComboBox")) {
			// "PreferredSizeComboBox" reads the field's preferred size, while "PreferredSize"
			// reads that of the whole widget. Both use the "resolution" type.
			return getAttributeTypeObjectString(registry, "resolution", widget.getPreferredSizeField());
		} else
	    if (attribute.equals("PreferredSize")) {
			return getAttributeTypeObjectString(registry, "resolution", widget.getPreferredSize());
		} else 
		if (attribute.equals("UseUnitFieldGap")) {			
			if (widget.isUseUnitFieldGap())
			    return "true";
		    else
			    return "false"; 
	    } else {
			// Any attribute not matched above is logged together with the handler's class name,
			// and null is returned.
			KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attribute);
			return null;
		}
	}

	@Override
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {
		// Holds the attribute name being tested. Each block reuses it both in the comparison and
		// in its console message.
		String attributeTypeName;

		// Each guard logs and returns false before any registry lookup.
		if (obj == null)	{
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;			
		}
		
		if (!(obj instanceof KComboboxText))	{
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KComboboxText!");
			return false;
		}
		
		KComboboxText widget = (KComboboxText) obj;
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		
		// Every known attribute follows the same steps: parse the string with the registry, check
		// the Java type of the result, then apply it. A value that parses to the wrong type is
		// only printed to the console, and true is still returned. So true means the attribute was
		// recognised, not that the widget changed.
		attributeTypeName = "Text";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "string", value);
			if (!(object instanceof String)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
			} else {
			    widget.setText((String)object);
			}
			
			return true;
		}

		attributeTypeName = "TextLabelType";
		if (attribute.equals(attributeTypeName)) {
			// The parsed label type must be a String before it is passed to setLabelType.
			Object object = getAttributeTypeStringValueObject(registry, "varlabeltype2", value);
			if (!(object instanceof String)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
			} else {
			    widget.setLabelType((String)object);
			}
			
			return true;
		}

		attributeTypeName = "Background";
		if (attribute.equals(attributeTypeName)) {
			// A "newcolor" value parses to a KebaColor. Its colour goes to the widget, and its
			// name is recorded in the widget name so that getObjectAttributeValue can report it.
			Object object = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (!(object instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
			} else {
			    widget.setBackground(((KebaColor)object).getColor());
			    // Appends a segment on each set instead of replacing one, and read-back uses the
			    // last matching segment. A null name yields a leading "null" segment, which the
			    // lookup skips because it contains no attribute name.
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

		attributeTypeName = "Enabled";
		if (attribute.equals(attributeTypeName)) {
			// "Enabled", "ShowInvalidValues" and "UseUnitFieldGap" all parse through the "boolean"
			// type and need a Boolean result.
			Object object = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (!(object instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
			} else {
			    widget.setEnabled((Boolean)object);
			}

			return true;
		}

		attributeTypeName = "ShowInvalidValues";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (!(object instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
			} else {
			    widget.setShowInvalidValues((Boolean)object);
			}

			return true;
		}

		attributeTypeName = "Font";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "font", value);
			if (!(object instanceof Font)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Font");
			} else {
			    widget.setFont((Font)object);
			}

			return true;
		}

		attributeTypeName = "Foreground";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (!(object instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
			} else {
			    widget.setForeground(((KebaColor)object).getColor());
			    // Appends a ":Foreground" segment in the same way the "Background" branch does.
			    // Repeated sets grow the name, and the last segment is the one read back.
			    widget.setName(widget.getName() + ";" + ((KebaColor)object).getColorName() + ":" + attributeTypeName);
			}

			return true;
		}

		attributeTypeName = "HelpID";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "string", value);
			if (!(object instanceof String)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
			} else {
			    widget.setHelpID((String)object);
			}

			return true;
		}

		attributeTypeName = "InputLevel";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "level", value);
			if (!(object instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
			} else {
			    widget.setInputLevel((Integer)object);
			}

			return true;
		}

		attributeTypeName = "AlignmentText";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "justification", value);
			// Alignment parses through the "justification" type into an Integer passed to
			// setJustificationText.
			if (!(object instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
			} else {
			    widget.setJustificationText((Integer)object);
			}

			return true;
		}
		
		attributeTypeName = "PreferredSize";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "resolution", value);
			if (!(object instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Dimension");
			} else {
			    // Sets the whole widget's preferred size. The next block sets only the field's
			    // preferred size.
			    widget.setPreferredSize((Dimension)object);
			}

			return true;
		}

		attributeTypeName = "PreferredSizeComboBox";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "resolution", value);
			if (!(object instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Dimension");
			} else {
			    widget.setPreferredSizeField((Dimension)object);
			}
			
			return true;
		}
		
		attributeTypeName = "UseUnitFieldGap";
		if (attribute.equals(attributeTypeName)) {
			Object object = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (!(object instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
			} else {
				widget.setUseUnitFieldGap((Boolean)object);
			}
			
			return true;
		} else {
			// An unrecognised attribute is logged and returns false. This is the only failure
			// result after the guards.
			KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attribute);
			return false;
		}		
	}

	@Override
	public void setObjectBounds(Object object, Rectangle bounds) {
		// The base handler applies the bounds first, so the layout below sees the new size.
		super.setObjectBounds(object, bounds);
		// Overwrites mModel with the model of the widget being resized. Afterwards mModel refers
		// to the last widget passed here.
		mModel = mModels.get(object);
		
		// For a widget createObject did not return only the base bounds update happens.
		if (mModel != null) {
			// Only models with a "Text" attribute keep "_TextWidth". The key's presence counts
			// even when its value is empty.
			if (mModel.getAttributeValues().containsKey("Text")) {
			    if (object instanceof AbsVarLabelWidget) {
    		        // bei Aenderung der Groesse muss der
    		        // Wert der aktuellen Groesse im Model
    		        // mitgefuehrt werden
			    	((AbsVarLabelWidget)object).doLayout();	// sonst ist die LabelWidth noch nicht berechnet
			    	
			    	// The label width is compared as a decimal string. For example, a width of 85
			    	// gives "85", which matches a stored "85", so nothing is written.
			    	String textWidth = String.valueOf(((AbsVarLabelWidget)object).getSizeLabel().width);
			    	
			    	// nur wenn tatsaechlich eine Aenderung gegeben ist,
			    	// wird der Wert persistiert
			    	if (!textWidth.equals(mModel.getAttributeValues().get("_TextWidth")))
			            mModel.getAttributeValues().put("_TextWidth", String.valueOf(((AbsVarLabelWidget)object).getSizeLabel().width));
			    }
			} else {   
			    // remove TextWidth if there is no text configured
				mModel.getAttributeValues().removeKey("_TextWidth");
			}							      
		}
	}
	
}
