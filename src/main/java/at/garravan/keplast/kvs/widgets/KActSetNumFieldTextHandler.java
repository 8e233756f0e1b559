/*
 * Builds a KActSetNumFieldText widget from a WidgetInstance model and converts named attributes
 * between the model's string form and the widget's properties. createObject fills the label from
 * "Text", or else from the IEC attributes of the "VariableText" or "Variable" variable, takes the
 * unit from "Variable", and records the widget-to-model pair in mModels. The getter and setter
 * dispatch on the attribute name and convert values through the project's attribute type registry
 * by type name. Colour names live in the widget's name as appended "colorName:Attribute" entries
 * that the setter writes and the getter parses back. setObjectBounds uses mModels to keep the
 * model's "_TextWidth" in step with the laid-out label.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.special.KActSetNumFieldText;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Each attribute is handled by an exact string match, so the order of the if-chains in the getter
 * and setter does not matter, but a name must appear in both to round-trip.
 */
public class KActSetNumFieldTextHandler extends KvsHandler
{
	public static final String ID = "keplast.kvs.actsetnumfieldtext";
	/**
	 * Model from the latest createObject call, or in setObjectBounds the given widget's model from
	 * mModels. While it is null, setObjectBounds only does the base work.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Keyed by the widget object that createObject returns, so setObjectBounds can find the model
	 * for a widget. Weak keys let an entry go once nothing else holds the widget, and the lookup
	 * then returns null.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();

    public KActSetNumFieldTextHandler()
    {
    	
    }

    /**
     * Label precedence is explicit "Text", then the "VariableText" label, then the "Variable"
     * label. For example, a model with no "Text" and a "VariableText" whose short text is null
     * falls through to the "Variable" label.
     */
    public Object createObject(WidgetInstance model, String projectName)
    {
    	// set project name
    	setProjectName(projectName);
    	// Kept in the field as well as in mModels; setObjectBounds later overwrites it with the
    	// model of the widget it is sizing.
    	mModel = model;
    	
    	KActSetNumFieldText numfield = new KActSetNumFieldText();
    	
    	// Text
    	boolean bTextWasSet = false;
    	// The key alone decides: if "Text" is present, the later variable labels are skipped even
    	// when its value is null or empty.
    	if (model.getAttributeValues().containsKey("Text"))
    	{
    		numfield.setText((String)model.getAttributeValues().get("Text"));
    		bTextWasSet = true;
    	}
    	
    	// variable label
    	IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableText", projectName);
    	if (iecAttributes != null && bTextWasSet == false)
    	{
			String textLabel = null;
			// A present "TextLabelType" whose value matches neither label string leaves textLabel
			// null, so no short-label default applies in that case.
			if (model.getAttributeValues().containsKey("TextLabelType"))
			{
				String labelType = (String)model.getAttributeValues().get("TextLabelType");
				if (labelType.equals("Long Variable Label"))
				{
					textLabel = iecAttributes.getLongText();
				}
				else if (labelType.equals("Short Variable Label"))
				{
					textLabel = iecAttributes.getShortText();
				}
			}
			else
			{
				// use short as default
				textLabel = iecAttributes.getShortText();
			}
			// A null label leaves bTextWasSet false, which lets the "Variable" block below try its
			// own label.
			if (textLabel != null)
			{
				numfield.setText(textLabel);
				bTextWasSet = true;
			}
    	}
    	
    	// Variable & unit text
    	iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "Variable", projectName);
    	if (iecAttributes != null)
    	{
    		// Same label choice as for "VariableText", applied only when nothing has set the text
    		// yet. bTextWasSet is not updated here because nothing after this block reads it.
    		if (bTextWasSet == false)
    		{
    			String textLabel = null;
    			if (model.getAttributeValues().containsKey("TextLabelType"))
    			{
    				String labelType = (String)model.getAttributeValues().get("TextLabelType");
    				if (labelType.equals("Long Variable Label"))
    				{
    					textLabel = iecAttributes.getLongText();
    				}
    				else if (labelType.equals("Short Variable Label"))
    				{
    					textLabel = iecAttributes.getShortText();
    				}
    			}
    			else
    			{
    				// use short as default
    				textLabel = iecAttributes.getShortText();
    			}
    			if (textLabel != null)
    			{
    				numfield.setText(textLabel);
    			}
    		}
    	    // The unit is applied whether or not the text came from this variable, so a model with
    	    // an explicit "Text" still gets the variable's unit.
    	    if (iecAttributes.getUnitText() != null)
    	    {
    	        numfield.setTextUnit(iecAttributes.getUnitText());
    	    }
    	}
    	    	
		// Must happen for every created widget, or setObjectBounds finds no model and skips the
		// "_TextWidth" upkeep.
		mModels.put(numfield, model);
		return numfield;
    }
    
    /**
     * Returns the attribute's string form, mostly via getAttributeTypeObjectString with a registry
     * type name, and literal "true"/"false" for the flags. Null input, a foreign widget or an
     * unknown name are logged and give null.
     */
    public String getObjectAttributeValue(Object obj, String attribute)
    {
    	if (obj == null)
    	{
    		KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
    		return null;
    	}
    	if (attribute == null)
    	{
    		KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
    		return null;
    	}
    	if (!(obj instanceof KActSetNumFieldText))
    	{
    		KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KActSetNumFieldText!");
    		return null; // invalid obj or attribute
    	}
    	KActSetNumFieldText widget = (KActSetNumFieldText)obj;
    	// Looked up per call, so the registry of the current project is used for every conversion
    	// below.
    	IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
    	String attributeTypeName;

    	if (attribute.equals("Text"))
    	{
    		String text = widget.getText();
    		// A widget text of exactly "???" is reported as the empty string, so it is not saved
    		// back into the model as text.
    		if (text != null && text.equals("???"))
    		{
    			text = "";
    		}
    		return getAttributeTypeObjectString(attributeTypeRegistry, "string", text);
    	}
    	if (attribute.equals("TextLabelType"))
    	{
			return getAttributeTypeObjectString(attributeTypeRegistry, "varlabeltype2", widget.getLabelType());
    	}
    	// The assignment inside the condition sets attributeTypeName, which the search loop below
    	// uses both for contains() and endsWith().
    	if (attribute.equals(attributeTypeName="Background"))
    	{
    		String colorName = null;
    		String names = widget.getName();
    		// The widget name holds ";"-separated entries of the form "colorName:AttributeName",
    		// added by setObjectAttributeValue. For a name "w;red:Background" this loop yields
    		// "red". The last entry ending in ":" and the attribute name wins, as the
    		// setter appends the newest one.
    		if (names!=null && names.contains(attributeTypeName))
    		{
    			// contains() is only a prefilter: "BackgroundField" contains "Background", but
    			// endsWith(":Background") rejects "red:BackgroundField", so each colour attribute
    			// reads only its own entries.
    			for (String nm : names.split(";"))
    			{
    				if (nm.endsWith(":" + attributeTypeName))
    				{
    					// The length check skips an entry with nothing before the colon only when
    					// split drops it entirely; an entry ":Background" splits into "" and
    					// "Background" and yields the empty name "".
    					if (nm.split(":").length > 1) 
    					{
    						colorName = nm.split(":")[0];
    					}
    				}
    			}
    		}
    		// With no matching entry the name stays null, and the KebaColor carries only the
    		// widget's current colour.
    		KebaColor kebaColor = new KebaColor(colorName,widget.getBackground());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
    	}
    	// Same name parsing as for "Background", paired with the field's background colour.
    	if (attribute.equals(attributeTypeName="BackgroundField"))
    	{
    		String colorName = null;
    		String names = widget.getName();
    		if (names!=null && names.contains(attributeTypeName))
    		{
    			for (String nm : names.split(";"))
    			{
    				if (nm.endsWith(":" + attributeTypeName))
    				{
    					if (nm.split(":").length > 1) 
    					{
    						colorName = nm.split(":")[0];
    					}
    				}
    			}
    		}

    		KebaColor kebaColor = new KebaColor(colorName,widget.getBackgroundField());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
    	}
    	// "LineColor" is read from the widget's colour bar, and its name is found by the same
    	// entry parsing.
    	if (attribute.equals(attributeTypeName="LineColor"))
    	{
    		String colorName = null;
    		String names = widget.getName();
    		if (names!=null && names.contains(attributeTypeName))
    		{
    			for (String nm : names.split(";"))
    			{
    				if (nm.endsWith(":" + attributeTypeName))
    				{
    					if (nm.split(":").length > 1) 
    					{
    						colorName = nm.split(":")[0];
    					}
    				}
    			}
    		}

    		// The setter writes this attribute with setColorBar, so both directions use the bar
    		// colour.
    		KebaColor kebaColor = new KebaColor(colorName,widget.getColorBar());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
    	}
    	if (attribute.equals("DisplayLevel"))
    	{
			return getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getDisplayLevel());
    	}
    	// Flags bypass the registry and return fixed strings; the setter still parses them with
    	// the "boolean" type.
    	if (attribute.equals("Editable"))
    	{
    		if (widget.isEditable())
    		{
    			return "true";
    		}
    		else
    		{
    			return "false";
    		}
    	}
    	if (attribute.equals("Enabled"))
    	{
    		if (widget.isEnabled())
    		{
    			return "true";
    		}
    		else
    		{
    			return "false";
    		}
    	}
    	if (attribute.equals("Font"))
    	{
			return getAttributeTypeObjectString(attributeTypeRegistry, "font", widget.getFont());
    	}
    	if (attribute.equals(attributeTypeName="Foreground"))
    	{
    		String colorName = null;
    		String names = widget.getName();
    		if (names!=null && names.contains(attributeTypeName))
    		{
    			for (String nm : names.split(";"))
    			{
    				if (nm.endsWith(":" + attributeTypeName))
    				{
    					if (nm.split(":").length > 1) 
    					{
    						colorName = nm.split(":")[0];
    					}
    				}
    			}
    		}

    		KebaColor kebaColor = new KebaColor(colorName,widget.getForeground());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
    	}
    	if (attribute.equals("HelpID"))
    	{
			return getAttributeTypeObjectString(attributeTypeRegistry, "string", widget.getHelpID());
    	}
    	if (attribute.equals("InputLevel"))
    	{
			return getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getInputLevel());
    	}
    	if (attribute.equals("AlignmentText"))
    	{
			return getAttributeTypeObjectString(attributeTypeRegistry, "justification", widget.getJustificationText());
    	}
    	// "PostComma" and "PreComma" read the ISO digit counts and format them as
    	// "unsignedinteger".
    	if (attribute.equals("PostComma"))
    	{
			return getAttributeTypeObjectString(attributeTypeRegistry, "unsignedinteger", widget.getPostCommaISO());
    	}
    	if (attribute.equals("PreComma"))
    	{
			return getAttributeTypeObjectString(attributeTypeRegistry, "unsignedinteger", widget.getPreCommaISO());
    	}
    	if (attribute.equals("PreferredColumns"))
    	{
			return getAttributeTypeObjectString(attributeTypeRegistry, "integermin2", widget.getPreferredColumns());
    	}
   	// Both size attributes use the "resolution" type; the exact name match keeps "PreferredSize"
   	// from catching "PreferredSizeNumField".
   	if (attribute.equals("PreferredSizeNumField"))
    	{
			return getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSizeNumfield());
    	}
   	if (attribute.equals("PreferredSize"))
    	{
			return getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSize());
    	}  	
    	// "VisibleBar" reports isVisibleBarAct, the same property setVisibleBarAct writes.
    	if (attribute.equals("VisibleBar"))
    	{
    		if (widget.isVisibleBarAct())
    		{
    			return "true";
    		}
    		else
    		{
    			return "false";
    		}
    	}
    	if (attribute.equals("UnitVisible"))
    	{
    		if (widget.isUnitVisible())
    		{
    			return "true";
    		}
    		else
    		{
    			return "false";
    		}
    	}
    	// Reports whether the unit is currently removed, which the setter can only switch on.
    	if (attribute.equals("RemoveUnit"))
    	{
    		if (widget.isUnitRemoved())
    		{
    			return "true";
    		}
    		else
    		{
    			return "false";
    		}
    	} 	
    	if (attribute.equals("OrderActSet"))
    	{
    		if (widget.isOrderActSet())
    		{
    			return "true";
    		}
    		else
    		{
    			return "false";
    		}
    	}
    	if (attribute.equals("ModeBar"))
    	{
			return getAttributeTypeObjectString(attributeTypeRegistry, "modebar", widget.getModeBar());
    	} 
    	if (attribute.equals("UnitFieldWidth"))
    	{
			return getAttributeTypeObjectString(attributeTypeRegistry, "unsignedinteger", widget.getUnitFieldWidth());
    	}

    	// Reached only when no branch matched; the class name in the message tells which handler
    	// failed.
    	KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attribute);
    	return null;
    }
    
    /**
     * Each branch converts the value with getAttributeTypeStringValueObject and applies it only if
     * the result has the expected Java type. A wrong type is printed to standard output and still
     * returns true; false comes only from null input, a foreign widget or an unknown name.
     */
    public Boolean setObjectAttributeValue(Object obj, String attribute, String value)
    {
    	if (obj == null)
    	{
    		KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
    		return false;
    	}
    	if (attribute == null)
    	{
    		KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
    		return false;
    	}
    	if (!(obj instanceof KActSetNumFieldText))
    	{
    		KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KActSetNumFieldText!");
    		return false; // invalid obj or attribute
    	}
    	KActSetNumFieldText widget = (KActSetNumFieldText)obj;
    	IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
    	Object javaObjectAttributeObject = null;
    	// Reassigned in every condition below so the printed mismatch message names the attribute
    	// being set.
    	String attributeTypeName = "";

    	if (attribute.equals(attributeTypeName="Text"))
    	{
    		// For "string" the result must be a String; anything else leaves the widget text
    		// unchanged.
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "string", value);
    		if (!(javaObjectAttributeObject instanceof String))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
    		}
    		else
    		{
    			widget.setText((String)javaObjectAttributeObject);
    		}
    		
    		// true means the attribute name was recognised, not that the value was applied.
    		return true;  		
    	}
    	if (attribute.equals(attributeTypeName="TextLabelType"))
    	{
    		// Stored as the widget's label type; createObject reads "TextLabelType" from the
    		// model, not from the widget.
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "varlabeltype2", value);
    		if (!(javaObjectAttributeObject instanceof String))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
    		}
    		else
    		{
    			widget.setLabelType((String)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="Background"))
    	{
    		// "newcolor" converts to a KebaColor carrying both a Color and a colour name, and both
    		// parts are used below.
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
    		if (!(javaObjectAttributeObject instanceof KebaColor))
    		{
        		System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
        	}
        	else
        	{
        		widget.setBackground(((KebaColor)javaObjectAttributeObject).getColor());
        		// Each call appends one "colorName:Background" entry to the widget name so
        		// getObjectAttributeValue can recover the colour name. Earlier entries stay in
        		// place, and the getter reads the last one that matches.
        		widget.setName(widget.getName() + ";" + ((KebaColor)javaObjectAttributeObject).getColorName() + ":" + attributeTypeName);
        	}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="BackgroundField"))
    	{
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
    		if (!(javaObjectAttributeObject instanceof KebaColor))
    		{
        		System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
        	}
        	else
        	{
        		widget.setBackgroundField(((KebaColor)javaObjectAttributeObject).getColor());
        		// If the widget name was null, string concatenation starts it with "null", which
        		// the getter's split treats as one non-matching entry.
        		widget.setName(widget.getName() + ";" + ((KebaColor)javaObjectAttributeObject).getColorName() + ":" + attributeTypeName);
        	}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="LineColor"))
    	{
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
   		    if (!(javaObjectAttributeObject instanceof KebaColor))
        	{
        		System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
        	}
        	else
        	{
        		// "LineColor" sets the colour bar and appends a "name:LineColor" entry for the
        		// getter.
        		widget.setColorBar(((KebaColor)javaObjectAttributeObject).getColor());
        		widget.setName(widget.getName() + ";" + ((KebaColor)javaObjectAttributeObject).getColorName() + ":" + attributeTypeName);
        	}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="DisplayLevel"))
    	{
    		// "level" values arrive as Integer and are unboxed for the level setters.
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);
    		if (!(javaObjectAttributeObject instanceof Integer))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
    		}
    		else
    		{
    			widget.setDisplayLevel((Integer)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="Editable"))
    	{
    		// Flags go through the registry's "boolean" type and must come back as Boolean.
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
    		if (!(javaObjectAttributeObject instanceof Boolean))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
    		}
    		else
    		{
    			widget.setEditable((Boolean)javaObjectAttributeObject);
    		}
    		return true;
    	}
    	if (attribute.equals(attributeTypeName="Enabled"))
    	{
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
    		if (!(javaObjectAttributeObject instanceof Boolean))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
    		}
    		else
    		{
    			widget.setEnabled((Boolean)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="Font"))
    	{
    		// The "font" type must produce a java.awt.Font; otherwise the current font stays.
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "font", value);
    		if (!(javaObjectAttributeObject instanceof Font))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Font");
    		}
    		else
    		{
    			widget.setFont((Font)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="Foreground"))
    	{
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
    		if (!(javaObjectAttributeObject instanceof KebaColor))
        	{
        		System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
        	}
        	else
        	{
        		widget.setForeground(((KebaColor)javaObjectAttributeObject).getColor());
        		// Appends a "name:Foreground" entry in the same way as the other colour
        		// attributes.
        		widget.setName(widget.getName() + ";" + ((KebaColor)javaObjectAttributeObject).getColorName() + ":" + attributeTypeName);
        	}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="HelpID"))
    	{
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "string", value);
    		if (!(javaObjectAttributeObject instanceof String))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
    		}
    		else
    		{
    			widget.setHelpID((String)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="InputLevel"))
    	{
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);
    		if (!(javaObjectAttributeObject instanceof Integer))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
    		}
    		else
    		{
    			widget.setInputLevel((Integer)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="AlignmentText"))
    	{
    		// "justification" converts to an Integer code for setJustificationText.
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "justification", value);
    		if (!(javaObjectAttributeObject instanceof Integer))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
    		}
    		else
    		{
    			widget.setJustificationText((Integer)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="PostComma"))
    	{
    		// Both comma counts use the "unsignedinteger" type and set the ISO variants that the
    		// getter reads.
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "unsignedinteger", value);
    		if (!(javaObjectAttributeObject instanceof Integer))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
    		}
    		else
    		{
    			widget.setPostCommaISO((Integer)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="PreComma"))
    	{
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "unsignedinteger", value);
    		if (!(javaObjectAttributeObject instanceof Integer))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
    		}
    		else
    		{
    			widget.setPreCommaISO((Integer)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="PreferredColumns"))
    	{
    		// "integermin2" gives an Integer; the registry type name is the only range rule this
    		// code applies.
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "integermin2", value);
    		if (!(javaObjectAttributeObject instanceof Integer))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
    		}
    		else
    		{
    			widget.setPreferredColumns((Integer)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="PreferredSize"))
    	{
    		// "resolution" converts to a Dimension, used for both preferred sizes.
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "resolution", value);
    		if (!(javaObjectAttributeObject instanceof Dimension))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Dimension");
    		}
    		else
    		{
    			widget.setPreferredSize((Dimension)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}   
    	if (attribute.equals(attributeTypeName="PreferredSizeNumField"))
    	{
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "resolution", value);
    		if (!(javaObjectAttributeObject instanceof Dimension))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Dimension");
    		}
    		else
    		{
    			widget.setPreferredSizeNumField((Dimension)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}   
    	if (attribute.equals(attributeTypeName="VisibleBar"))
    	{
    		// "VisibleBar" drives setVisibleBarAct, matching the getter's isVisibleBarAct.
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
    		if (!(javaObjectAttributeObject instanceof Boolean))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
    		}
    		else
    		{
    			widget.setVisibleBarAct((Boolean)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}
    	if (attribute.equals(attributeTypeName="UnitVisible"))
    	{
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
    		if (!(javaObjectAttributeObject instanceof Boolean))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
    		}
    		else
    		{
    			widget.setUnitVisible((Boolean)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	}
    	// Only true has an effect, calling removeUnit; false leaves the widget as it is, so this
    	// path cannot bring the unit back.
    	if (attribute.equals(attributeTypeName="RemoveUnit"))
    	{
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
    		if (!(javaObjectAttributeObject instanceof Boolean))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
    		}
    		else
    		{
    			if ((Boolean)javaObjectAttributeObject)
    			{
    				widget.removeUnit();
    			}
    		}
    		
    		return true;  
    	}
       	if (attribute.equals(attributeTypeName="OrderActSet"))
    	{
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
    		if (!(javaObjectAttributeObject instanceof Boolean))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
    		}
    		else
    		{
    			widget.setOrderActSet((Boolean)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	} 
       	if (attribute.equals(attributeTypeName="ModeBar"))
    	{
    		// The "modebar" type must yield a String for setModeBar.
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "modebar", value);
    		if (!(javaObjectAttributeObject instanceof String))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
    		}
    		else
    		{
    			widget.setModeBar((String)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	} 
       	if (attribute.equals(attributeTypeName="UnitFieldWidth"))
    	{
    		// Read back by the getter with the same "unsignedinteger" type.
    		javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "unsignedinteger", value);
    		if (!(javaObjectAttributeObject instanceof Integer))
    		{
    			System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
    		}
    		else
    		{
    			widget.setUnitFieldWidth((Integer)javaObjectAttributeObject);
    		}
    		
    		return true;  
    	} 
    	// Unknown names are logged with the class name and are the only non-null failure case
    	// besides bad input.
    	KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attribute);
    	return false;
    }
    
    /**
     * After the base class applies the bounds, keeps the model's "_TextWidth" equal to the
     * laid-out label width while the model has "Text", and removes it otherwise. For example, a
     * label laid out 84 pixels wide stores "84"; a later call with the same width leaves the map
     * untouched.
     */
    @Override
    public void setObjectBounds(Object obj, Rectangle bounds)
    {
    	super.setObjectBounds(obj, bounds);
    	// Overwrites the field from the latest createObject; the result is null for a widget not
    	// created here or already dropped from the weak map, and then only the base work runs.
    	mModel = mModels.get(obj);
        if (mModel != null)
        {
        	if (mModel.getAttributeValues().containsKey("Text"))
        	{
        		// doLayout runs before getSizeLabel so the width reflects the new bounds rather
        		// than the previous layout.
        		if (obj instanceof AbsVarLabelWidget)
        		{
        			((AbsVarLabelWidget)obj).doLayout();
        			String width = String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width);
        			// The stored value is a string, so the width is compared as a string and
        			// written only when it differs.
        			if (!width.equals(mModel.getAttributeValues().get("_TextWidth")))
        			{
        				mModel.getAttributeValues().put("_TextWidth", String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width));
        			}
        		}
        	}
        	else
        	{
        		// Without "Text" the width entry is removed, so "_TextWidth" never describes a
        		// label that no longer comes from "Text".
        		mModel.getAttributeValues().removeKey("_TextWidth");
        	}
        }
    }
}
