/*
 * Bridges a two-field numeric widget with a single text label to the editor's attribute model.
 * createObject builds the widget from a WidgetInstance. It fills the label from the model's Text
 * attribute or from variable labels, fills the left and right unit texts from the left and right
 * variables, and records the widget-to-model pair in mModels. getObjectAttributeValue and
 * setObjectAttributeValue translate named attributes between widget state and strings, converting
 * through the project's attribute type registry under one type name per attribute. Color
 * attributes carry their color name inside the widget's name string, which the setter appends to
 * and the getter scans. setObjectBounds finds the model through mModels, so it acts only on
 * widgets created here, and keeps the model's _TextWidth entry in step with the laid-out label
 * width.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.special.KTwoPlausNumFieldText;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Each created widget keeps its model reachable through mModels, while mModel only holds whichever
 * model was handled last, so it cannot be relied on for a particular widget.
 */
public class KTwoPlausNumFieldTextHandler extends KvsHandler {

	/**
	 * Handler Id of this widget
	 */
	public static final String ID = "keplast.kvs.twoplausnumfieldtext";

	/**
	 * Model of the most recent createObject call; setObjectBounds sets it to the model of the
	 * widget it is given, from mModels, and reads and updates that model.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Maps each widget returned by createObject to its model. Keys are held weakly, so an entry
	 * goes away once the widget itself is no longer strongly reachable. Lookups compare keys with
	 * the widget's equals and hashCode.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();
	
	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		// Stored on the handler before anything else; the attribute getter and setter later pass
		// getProject() to the type registry lookup.
		this.setProjectName(projectName);
		mModel = model;
		
		// A fresh widget is made on every call; the label chosen below reaches it through setText,
		// and the units through setTextUnitLeft and setTextUnitRight.
		KTwoPlausNumFieldText numfield = new KTwoPlausNumFieldText();

		// get the label text from model
		boolean bTextWasSet = false;
		// An explicit Text attribute wins over every variable label: once the key is present the
		// flag is true and none of the variable label steps run. The value is cast to String, and
		// a present key with a null value still counts as set.
		if(model.getAttributeValues().containsKey("Text")) {
			numfield.setText((String)model.getAttributeValues().get("Text"));
			bTextWasSet = true;
		}

		IECAttributes iecAttributes = null;
		
		// With no Text attribute, labels are tried in order: VariableText first, then
		// VariableLeft, then VariableRight.
		if(bTextWasSet == false) {
			// Get attributes from variable
			iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableText", projectName);
			if(iecAttributes != null) {
				String textLabel = null;
				// TextLabelType picks the long or short label, and with no TextLabelType entry the
				// short label is used. Any other value leaves textLabel null, so nothing is set
				// here. For example "Long Variable Label" takes getLongText, while a value such as
				// "Default" takes neither.
				if(model.getAttributeValues().containsKey("TextLabelType")) {
					String labelType = (String)model.getAttributeValues().get("TextLabelType");
					if(labelType.equals("Long Variable Label")) {
						textLabel = iecAttributes.getLongText();
					}
					else if(labelType.equals("Short Variable Label")) {
						textLabel = iecAttributes.getShortText();
					}
				}
				else {
					textLabel = iecAttributes.getShortText();
				}
				// Only a non-null label counts; if the chosen text is null the flag stays false
				// and the left and right variables get their turn.
				if(textLabel != null) {
					numfield.setText(textLabel);
					bTextWasSet = true;
				}
			}
		}

		// Get attributes from variable
		iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableLeft", projectName);
		if(iecAttributes != null) {
			// set title, if it was not set
			if(bTextWasSet == false) {
				String textLabel = null;
				if(model.getAttributeValues().containsKey("TextLabelType")) {
					String labelType = (String)model.getAttributeValues().get("TextLabelType");
					if(labelType.equals("Long Variable Label")) {
						textLabel = iecAttributes.getLongText();
					}
					else if(labelType.equals("Short Variable Label")) {
						textLabel = iecAttributes.getShortText();
					}
				}
				else {
					textLabel = iecAttributes.getShortText();
				}
				if(textLabel != null) {
					numfield.setText(textLabel);
				}
			}
			
			// get the unit text from variable
			if(iecAttributes.getUnitText() != null) {
				numfield.setTextUnitLeft(iecAttributes.getUnitText());			
			}
		}
		
		// Get attributes from variable
		iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableRight", projectName);
		if(iecAttributes != null) {
			// set title, if it was not set
			if(bTextWasSet == false) {
				String textLabel = null;
				if(model.getAttributeValues().containsKey("TextLabelType")) {
					String labelType = (String)model.getAttributeValues().get("TextLabelType");
					if(labelType.equals("Long Variable Label")) {
						textLabel = iecAttributes.getLongText();
					}
					else if(labelType.equals("Short Variable Label")) {
						textLabel = iecAttributes.getShortText();
					}
				}
				else {
					textLabel = iecAttributes.getShortText();
				}
				if(textLabel != null) {
					numfield.setText(textLabel);
				}
			}
			
			// get the unit text from variable
			if(iecAttributes.getUnitText() != null) {
				numfield.setTextUnitRight(iecAttributes.getUnitText());
			}
		}

		// Registered before returning so that setObjectBounds can find this model from the widget
		// object it is later given.
		mModels.put(numfield, model);
		return numfield;
	}

	/**
	 * Reads one named attribute from the widget and returns it as the string form of its attribute
	 * type. Null inputs and objects of another type are logged and yield null, as does an unknown
	 * attribute name. Most values pass through getAttributeTypeObjectString, with the same type
	 * name the setter parses that attribute with. The boolean attributes are returned as the
	 * literals true and false.
	 */
	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {
		if (obj == null){
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		else if(attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		// The type check follows the null checks, so a null obj is logged as null rather than as
		// the wrong type.
		if(obj instanceof KTwoPlausNumFieldText == false){
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KTwoPlausNumFieldText!");
			return null;
		}
		KTwoPlausNumFieldText widget = (KTwoPlausNumFieldText) obj;

		// Looked up on every call, per project, so conversions follow the registry of the
		// handler's current project.
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		if (attribute.equals("Text")) {
			String text = widget.getText();
			// A widget text of exactly ??? is reported as an empty string; any other text, null
			// included, goes to the converter unchanged.
			if(text != null && text.equals("???")) {
				text = "";
			}
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "string", text);
        }
		else if (attribute.equals("TextLabelType")) {
            // The label type goes out under varlabeltype2, the type the setter parses it with;
            // createObject compares the stored value against the Long and Short Variable Label
            // strings.
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "varlabeltype2", widget.getLabelType());
        }
		else if (attribute.equals("Background")) {
			// The color name comes from the widget's name string, which the setter builds from
			// ;name:Attribute entries. Example: for x;Red:Background;Blue:Foreground the parts are
			// x, Red:Background and Blue:Foreground; only the second ends with :Background, so
			// name is Red. A part like a:b:Background gives a, the text before the first colon.
			// With no matching part, name stays null.
			String name = null;
			String names = widget.getName(); //Variable with : check
			String attributeTypeName = "Background";
			// A part matches when it ends in ":" and the attribute name. The setter only ever
			// appends parts, so the last matching part decides the name.
			if (names != null && names.contains(attributeTypeName)) {
				// The contains test is only a quick filter. Background is also contained in
				// BackgroundFieldLeft, so it is the endsWith check on each part that tells the
				// attributes apart.
				for (String part : names.split(";")) {
					if (part.endsWith(":" + attributeTypeName)) {
							if (part.split(":").length > 1) {
								name = part.split(":")[0];
							}
							else {
								name = null;
							}
					}
				}
			}
			// KebaColor pairs the name found above, possibly null, with the widget's actual
			// background color, and the newcolor type turns that pair into the attribute string.
			KebaColor kebaColor = new KebaColor(name, widget.getBackground());
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
        }
		else if (attribute.equals("BackgroundFieldLeft")) {
			// Same name lookup as for Background, keyed on :BackgroundFieldLeft. A part for plain
			// Background does not end with this suffix and is ignored.
			String name = null;
			String names = widget.getName(); //Variable with : check
			String attributeTypeName = "BackgroundFieldLeft";
			if (names != null && names.contains(attributeTypeName)) {
				for (String part : names.split(";")) {
					if (part.endsWith(":" + attributeTypeName)) {
							if (part.split(":").length > 1) {
								name = part.split(":")[0];
							}
							else {
								name = null;
							}
					}
				}
			}
			// The color value always comes from the widget's left field background; the name only
			// labels it.
			KebaColor kebaColor = new KebaColor(name, widget.getBackgroundFieldLeft());
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
        }
		else if (attribute.equals("BackgroundFieldRight")) {
			// Same lookup, keyed on :BackgroundFieldRight.
			String name = null;
			String names = widget.getName(); //Variable with : check
			String attributeTypeName = "BackgroundFieldRight";
			if (names != null && names.contains(attributeTypeName)) {
				for (String part : names.split(";")) {
					if (part.endsWith(":" + attributeTypeName)) {
							if (part.split(":").length > 1) {
								name = part.split(":")[0];
							}
							else {
								name = null;
							}
					}
				}
			}
			KebaColor kebaColor = new KebaColor(name, widget.getBackgroundFieldRight());
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
        }
		else if (attribute.equals("DisplayLevel")) {
            // Display and input levels both convert under the level type, matching the Integer the
            // setter expects back.
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getDisplayLevel());
        }
		else if (attribute.equals("EditableLeft")) {
			// Boolean attributes skip the registry and answer with the literal strings true or
			// false.
			if(widget.isEditableLeft()) {
				return "true";
			}
			else {
				return "false";
			}
        }
		else if (attribute.equals("EditableRight")) {
			if(widget.isEditableRight()) {
				return "true";
			}
			else {
				return "false";
			}
        }
		else if (attribute.equals("EnabledLeft")) {
			if(widget.isEnabledLeft()) {
				return "true";
			}
			else {
				return "false";
			}
        }
		else if (attribute.equals("EnabledRight")) {
			if(widget.isEnabledRight()) {
				return "true";
			}
			else {
				return "false";
			}
        }
		else if (attribute.equals("ToleranceLeft")) {
            // Tolerances and limits convert under the double type, the same type the setter parses
            // them with into Double.
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "double", widget.getToleranceLeft());
        }
		else if (attribute.equals("ToleranceRight")) {
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "double", widget.getToleranceRight());
        }
		else if (attribute.equals("LowerLimitLeft")) {
            // LowerLimitLeft is read through getLowerLimitValueLeft, while the setter writes it
            // through setLowerLimitLeft; the other three limits follow the same pairing.
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "double", widget.getLowerLimitValueLeft());
        }
		else if (attribute.equals("UpperLimitLeft")) {
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "double", widget.getUpperLimitValueLeft());
        }
		else if (attribute.equals("LowerLimitRight")) {
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "double", widget.getLowerLimitValueRight());
        }
		else if (attribute.equals("UpperLimitRight")) {
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "double", widget.getUpperLimitValueRight());
        }
		else if (attribute.equals("UseLowerToleranceLeft")) {
			if(widget.isUseLowerToleranceLeft()) {
				return "true";
			}
			else {
				return "false";
			}
        }
		else if (attribute.equals("UseUpperToleranceLeft")) {
			if(widget.isUseUpperToleranceLeft()) {
				return "true";
			}
			else {
				return "false";
			}
        }
		else if (attribute.equals("UseLowerToleranceRight")) {
			if(widget.isUseLowerToleranceRight()) {
				return "true";
			}
			else {
				return "false";
			}
        }
		else if (attribute.equals("UseUpperToleranceRight")) {
			if(widget.isUseUpperToleranceRight()) {
				return "true";
			}
			else {
				return "false";
			}
        }
		else if (attribute.equals("Font")) {
            // The widget's font converts under the font type, and the setter expects a
            // java.awt.Font back.
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "font", widget.getFont());
        }
		else if (attribute.equals("Foreground")) {
			// Same color name lookup, keyed on :Foreground.
			String name = null;
			String names = widget.getName(); //Variable with : check
			String attributeTypeName = "Foreground";
			if (names != null && names.contains(attributeTypeName)) {
				for (String part : names.split(";")) {
					if (part.endsWith(":" + attributeTypeName)) {
							if (part.split(":").length > 1) {
								name = part.split(":")[0];
							}
							else {
								name = null;
							}
					}
				}
			}
			KebaColor kebaColor = new KebaColor(name, widget.getForeground());
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
        }
		else if (attribute.equals("HelpID")) {
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "string", widget.getHelpID());
        }
		else if (attribute.equals("InputLevel")) {
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getInputLevel());
        }
		else if (attribute.equals("AlignmentText")) {
            // AlignmentText reads the widget's text justification, which the setter passes back as
            // an Integer.
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "justification", widget.getJustificationText());
        }
		else if (attribute.equals("PostComma")) {
            // PostComma and PreComma read the ISO accessors and convert under unsignedinteger.
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "unsignedinteger", widget.getPostCommaISO());
        }
		else if (attribute.equals("PreComma")) {
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "unsignedinteger", widget.getPreCommaISO());
        }
		else if (attribute.equals("PreferredColumns")) {
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "integermin2", widget.getPreferredColumns());
        }
		else if (attribute.equals("PreferredSizeNumfield")) {
            // Both size attributes convert under resolution; the setter expects a Dimension back
            // for either one.
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSizeNumfield());
        }
		else if (attribute.equals("PreferredSize")) {
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSize());
        }
		else if (attribute.equals("UnitVisibleLeft")) {
			if(widget.isUnitVisibleLeft()) {
				return "true";
			}
			else {
				return "false";
			}
        }
		else if (attribute.equals("UnitVisibleRight")) {
			if(widget.isUnitVisibleRight()) {
				return "true";
			}
			else {
				return "false";
			}
        }
		else if (attribute.equals("RemoveUnitLeft")) {
			// RemoveUnitLeft reports the widget's removed state. The setter can only remove a
			// unit, so a true here cannot be turned back to false through setObjectAttributeValue.
			if(widget.isUnitRemovedLeft()) {
				return "true";
			}
			else {
				return "false";
			}
        }
		else if (attribute.equals("RemoveUnitRight")) {
			if(widget.isUnitRemovedRight()) {
				return "true";
			}
			else {
				return "false";
			}
        }
		else if (attribute.equals("UnitFieldWidth")) {
            return this.getAttributeTypeObjectString(attributeTypeRegistry, "unsignedinteger", widget.getUnitFieldWidth());
        }
        else {
			// Unknown names are logged with the handler's class name and give null rather than an
			// exception.
			KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attribute);
            return null;
        }
	}

	/**
	 * Parses value with the registry under the attribute's type name and applies it to the widget.
	 * Returns false, after logging, for null arguments, another object type or an unknown
	 * attribute. For a known attribute it returns true even when parsing yields the wrong type; in
	 * that case only a line goes to standard output and the widget keeps its old value. Branches
	 * are tried in sequence and each returns, so the first matching name decides.
	 */
	@Override
	public Boolean setObjectAttributeValue(Object obj, String attribute,
			String value) {
		if (obj == null){
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
            return false;
        }
		else if(attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
            return false;
        }
		else if(obj instanceof KTwoPlausNumFieldText == false) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KTwoPlausNumFieldText!");
            return false;
        }
		
		KTwoPlausNumFieldText widget = (KTwoPlausNumFieldText) obj;

        // Uses the same per-project registry lookup as the getter, so the type names on both sides
        // refer to the same registry.
        IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
        
        // attributeTypeName is reassigned before each test and reused in the messages, so a copied
        // branch has to change both the name and the type name passed to the registry.
        String attributeTypeName = "Text";
        if (attribute.equals(attributeTypeName)) {
            // The parsed string replaces the label directly; the variable label chosen in
            // createObject is not consulted again.
            Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "string", value);
            if(javaObjectAttributeObject instanceof String == false) {
            	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + String.class.getSimpleName());
            }
            else {
            	widget.setText((String) javaObjectAttributeObject);
            }
            return true;
        }
	    attributeTypeName = "TextLabelType";
	    if (attribute.equals(attributeTypeName)) {
	        // Only hands the new type to the widget; the variable label lookup that createObject
	        // did is not redone.
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "varlabeltype2", value);
	        if(javaObjectAttributeObject instanceof String == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + String.class.getSimpleName());
	        }
	        else {
	        	widget.setLabelType((String) javaObjectAttributeObject);
	        }
	        return true;
	    }
	    attributeTypeName = "Background";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
	        if(javaObjectAttributeObject instanceof KebaColor == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + KebaColor.class.getSimpleName());
	        }
	        else {
	        	// Besides setting the color, the color name is appended to the widget name as
	        	// ;name:Background. Each set adds another entry and none is removed. Setting Red
	        	// then Blue leaves the name ending in ;Red:Background;Blue:Background, and the
	        	// getter reports Blue.
	        	widget.setBackground(((KebaColor)javaObjectAttributeObject).getColor());
				widget.setName(widget.getName()+";"+((KebaColor)javaObjectAttributeObject).getColorName()+":"+ attributeTypeName); //set Variablenname in background attribute
	        }
	        return true;
	    }
	    attributeTypeName = "BackgroundFieldLeft";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
	        if(javaObjectAttributeObject instanceof KebaColor == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + KebaColor.class.getSimpleName());
	        }
	        else {
	        	// Same pattern for the left field: the color goes to the widget, and
	        	// ;name:BackgroundFieldLeft is appended to the name.
	        	widget.setBackgroundFieldLeft(((KebaColor)javaObjectAttributeObject).getColor());
				widget.setName(widget.getName()+";"+((KebaColor)javaObjectAttributeObject).getColorName()+":"+ attributeTypeName); //set Variablenname in background attribute
	        }
	        return true;
	    }
	    attributeTypeName = "BackgroundFieldRight";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
	        if(javaObjectAttributeObject instanceof KebaColor == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + KebaColor.class.getSimpleName());
	        }
	        else {
	        	// Same pattern for the right field, appending ;name:BackgroundFieldRight.
	        	widget.setBackgroundFieldRight(((KebaColor)javaObjectAttributeObject).getColor());
				widget.setName(widget.getName()+";"+((KebaColor)javaObjectAttributeObject).getColorName()+":"+ attributeTypeName); //set Variablenname in background attribute
	        }
	        return true;
	    }
        attributeTypeName = "DisplayLevel";
        if (attribute.equals(attributeTypeName)) {
            Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);
            // The level type must yield an Integer before setDisplayLevel is called; anything else
            // is only reported on standard output.
            if(javaObjectAttributeObject instanceof Integer == false) {
            	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Integer.class.getSimpleName());
            }
            else {
            	widget.setDisplayLevel((Integer) javaObjectAttributeObject);
            }
            return true;
        }
	    attributeTypeName = "EditableLeft";
	    if (attribute.equals(attributeTypeName)) {
	        // Booleans go through the registry here under the boolean type, unlike the getter's
	        // literal strings.
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
	        if(javaObjectAttributeObject instanceof Boolean == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Boolean.class.getSimpleName());
	        }
	        else {
	        	widget.setEditableLeft((Boolean) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "EditableRight";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
	        if(javaObjectAttributeObject instanceof Boolean == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Boolean.class.getSimpleName());
	        }
	        else {
	        	widget.setEditableRight((Boolean) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "EnabledLeft";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
	        if(javaObjectAttributeObject instanceof Boolean == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Boolean.class.getSimpleName());
	        }
	        else {
	        	widget.setEnabledLeft((Boolean) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "EnabledRight";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
	        if(javaObjectAttributeObject instanceof Boolean == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Boolean.class.getSimpleName());
	        }
	        else {
	        	widget.setEnabledRight((Boolean) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "ToleranceLeft";
	    if (attribute.equals(attributeTypeName)) {
	        // Tolerance and limit values must come back from the double type as Double; any other
	        // result leaves the widget's current value in place.
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "double", value);
	        if(javaObjectAttributeObject instanceof Double == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Double.class.getSimpleName());
	        }
	        else {
	        	widget.setToleranceLeft((Double) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "ToleranceRight";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "double", value);
	        if(javaObjectAttributeObject instanceof Double == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Double.class.getSimpleName());
	        }
	        else {
	        	widget.setToleranceRight((Double) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "LowerLimitLeft";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "double", value);
	        if(javaObjectAttributeObject instanceof Double == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Double.class.getSimpleName());
	        }
	        else {
	        	widget.setLowerLimitLeft((Double) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "UpperLimitLeft";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "double", value);
	        if(javaObjectAttributeObject instanceof Double == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Double.class.getSimpleName());
	        }
	        else {
	        	widget.setUpperLimitLeft((Double) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "LowerLimitRight";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "double", value);
	        if(javaObjectAttributeObject instanceof Double == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Double.class.getSimpleName());
	        }
	        else {
	        	widget.setLowerLimitRight((Double) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "UpperLimitRight";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "double", value);
	        if(javaObjectAttributeObject instanceof Double == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Double.class.getSimpleName());
	        }
	        else {
	        	widget.setUpperLimitRight((Double) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "UseLowerToleranceLeft";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
	        if(javaObjectAttributeObject instanceof Boolean == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Boolean.class.getSimpleName());
	        }
	        else {
	        	widget.setUseLowerToleranceLeft((Boolean) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "UseUpperToleranceLeft";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
	        if(javaObjectAttributeObject instanceof Boolean == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Boolean.class.getSimpleName());
	        }
	        else {
	        	widget.setUseUpperToleranceLeft((Boolean) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "UseLowerToleranceRight";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
	        if(javaObjectAttributeObject instanceof Boolean == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Boolean.class.getSimpleName());
	        }
	        else {
	        	widget.setUseLowerToleranceRight((Boolean) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "UseUpperToleranceRight";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
	        if(javaObjectAttributeObject instanceof Boolean == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Boolean.class.getSimpleName());
	        }
	        else {
	        	widget.setUseUpperToleranceRight((Boolean) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "Font";
	    if (attribute.equals(attributeTypeName)) {
	        // The parsed object must be a java.awt.Font for the widget's font to change.
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "font", value);
	        if(javaObjectAttributeObject instanceof Font == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Font.class.getSimpleName());
	        }
	        else {
	        	widget.setFont((Font) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "Foreground";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
	        if(javaObjectAttributeObject instanceof KebaColor == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + KebaColor.class.getSimpleName());
	        }
	        else {
	        	// The foreground color is applied and ;name:Foreground is appended to the widget
	        	// name, for the getter's Foreground lookup to find.
	        	widget.setForeground(((KebaColor)javaObjectAttributeObject).getColor());
				widget.setName(widget.getName()+";"+((KebaColor)javaObjectAttributeObject).getColorName()+":"+ attributeTypeName); //set Variablenname in foreground attribute
	        }
	    	return true;
	    }
	    attributeTypeName = "HelpID";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "string", value);
	        if(javaObjectAttributeObject instanceof String == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + String.class.getSimpleName());
	        }
	        else {
	        	widget.setHelpID((String) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "InputLevel";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);
	        if(javaObjectAttributeObject instanceof Integer == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Integer.class.getSimpleName());
	        }
	        else {
	        	widget.setInputLevel((Integer) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "AlignmentText";
	    if (attribute.equals(attributeTypeName)) {
	        // justification must parse to an Integer, which is passed to setJustificationText.
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "justification", value);
	        if(javaObjectAttributeObject instanceof Integer == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Integer.class.getSimpleName());
	        }
	        else {
	        	widget.setJustificationText((Integer) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "PostComma";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "unsignedinteger", value);
	        if(javaObjectAttributeObject instanceof Integer == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Integer.class.getSimpleName());
	        }
	        else {
	        	// PostComma and PreComma are written through the ISO setters, matching the ISO
	        	// getters used when reading.
	        	widget.setPostCommaISO((Integer) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "PreComma";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "unsignedinteger", value);
	        if(javaObjectAttributeObject instanceof Integer == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Integer.class.getSimpleName());
	        }
	        else {
	        	widget.setPreCommaISO((Integer) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "PreferredColumns";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "integermin2", value);
	        if(javaObjectAttributeObject instanceof Integer == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Integer.class.getSimpleName());
	        }
	        else {
	        	widget.setPreferredColumns((Integer) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "PreferredSize";
	    if (attribute.equals(attributeTypeName)) {
	        // resolution must yield a java.awt.Dimension, applied here to the whole widget and in
	        // the next branch to the numeric field.
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "resolution", value);
	        if(javaObjectAttributeObject instanceof Dimension == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Dimension.class.getSimpleName());
	        }
	        else {
	        	widget.setPreferredSize((Dimension) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "PreferredSizeNumfield";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "resolution", value);
	        if(javaObjectAttributeObject instanceof Dimension == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Dimension.class.getSimpleName());
	        }
	        else {
	        	widget.setPreferredSizeNumfield((Dimension) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "UnitVisibleLeft";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
	        if(javaObjectAttributeObject instanceof Boolean == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Boolean.class.getSimpleName());
	        }
	        else {
	        	widget.setUnitVisibleLeft((Boolean) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "UnitVisibleRight";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
	        if(javaObjectAttributeObject instanceof Boolean == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Boolean.class.getSimpleName());
	        }
	        else {
	        	widget.setUnitVisibleRight((Boolean) javaObjectAttributeObject);
	        }
	    	return true;
	    }
	    attributeTypeName = "RemoveUnitLeft";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
	        if(javaObjectAttributeObject instanceof Boolean == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Boolean.class.getSimpleName());
	        }
	        else {
	        	// Only true has an effect, calling removeUnitLeft. false is accepted and returns
	        	// true but changes nothing, so a removed unit stays removed.
	        	if((Boolean)javaObjectAttributeObject == true) {
	        		widget.removeUnitLeft();
	        	}
	        }
	    	return true;
	    }
	    attributeTypeName = "RemoveUnitRight";
	    if (attribute.equals(attributeTypeName)) {
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
	        if(javaObjectAttributeObject instanceof Boolean == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Boolean.class.getSimpleName());
	        }
	        else {
	        	// Same rule for the right unit: only true calls removeUnitRight.
	        	if((Boolean)javaObjectAttributeObject == true) {
	        		widget.removeUnitRight();
	        	}
	        }
	    	return true;
	    }
	    attributeTypeName = "UnitFieldWidth";
	    if (attribute.equals(attributeTypeName)) {
	        // Parsed as unsignedinteger, the same type the getter uses for UnitFieldWidth.
	        Object javaObjectAttributeObject = this.getAttributeTypeStringValueObject(attributeTypeRegistry, "unsignedinteger", value);
	        if(javaObjectAttributeObject instanceof Integer == false) {
	        	System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof " + Integer.class.getSimpleName());
	        }
	        else {
	        	widget.setUnitFieldWidth((Integer)javaObjectAttributeObject);
	        }
	    	return true;
	    }
		else {
			// Reached only when no branch above matched; besides bad arguments, this is the only
			// case that returns false.
			KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attribute);
	        return false;
	    }
	}

	/**
	 * Applies the bounds through the base handler first and only then looks up the widget's model.
	 * This way the label width stored below is taken after the base handler has applied the new
	 * bounds.
	 */
	@Override
	public void setObjectBounds(Object obj, Rectangle bounds) {
		super.setObjectBounds(obj, bounds);
		// mModel is repointed to this widget's model, or to null when the widget is not in
		// mModels.
		mModel = mModels.get(obj);
		// Does nothing for a widget createObject did not return.
		if(mModel != null) {
			// Only models with a Text attribute keep a _TextWidth entry, and the width is measured
			// only when the widget is an AbsVarLabelWidget.
			if(mModel.getAttributeValues().containsKey("Text")) {
				if(obj instanceof AbsVarLabelWidget){
					((AbsVarLabelWidget)obj).doLayout();
					// The width is read after doLayout on the line above and stored as a decimal
					// string. Example: with a label width of 120, a model already holding "120" is
					// left alone; otherwise the entry is replaced with "120".
					String width = String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width);
					if(width.equals(mModel.getAttributeValues().get("_TextWidth")) == false) {
						mModel.getAttributeValues().put("_TextWidth", String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width));
					}
				}
			}
			else {
				// Reached only when the model has no "Text" entry, whatever the type of obj.
				mModel.getAttributeValues().removeKey("_TextWidth");
			}
		}
	}
}
