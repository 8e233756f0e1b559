/*
 * Connects a KCheckNumFieldText widget to an editor model whose attributes are a string-keyed map.
 * createObject builds the widget, picks its text from an explicit "Text" attribute or from a
 * variable's label, and records the widget-to-model pair in a weak map. getObjectAttributeValue
 * and setObjectAttributeValue move single named attributes between widget and string form, using
 * the attribute type registry's converter for each type name. Color names can't be kept on a
 * Color, so the setter appends them to the widget's name and the getter parses them back.
 * setObjectBounds uses the weak map to find the model again and stores the laid-out label width in
 * its "_TextWidth" entry.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.KCheckNumFieldText;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

public class KCheckNumFieldTextHandler extends KvsHandler
{
	public final static String ID = "keplast.kvs.checknumfieldtext";
	
	/**
	 * The model from the latest createObject call. setObjectBounds sets it to the given widget's
	 * model from mModels, reads and updates its "_TextWidth" entry, and does nothing while this is
	 * null.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Widget-to-model pairs, filled by createObject and read by setObjectBounds. Keys are weak, so
	 * an entry goes away once its widget is no longer reachable elsewhere, and the map does not
	 * keep discarded widgets alive.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();
	
	/**
	 * Text comes from the first source that yields one: the "Text" attribute, then a label of the
	 * "VariableText" variable, then a label of the "Variable" variable. For example, with no
	 * "Text", TextLabelType "Long Variable Label" and a VariableText variable whose long text is
	 * "Speed", the text is "Speed". The third step is then skipped, so no unit text is set.
	 */
	public Object createObject(WidgetInstance model, String projectName)
	{
		this.setProjectName(projectName);
		
		// Overwritten by the next createObject or setObjectBounds call, so it refers to this model
		// only until then.
		this.mModel = model;
		KCheckNumFieldText numfield = new KCheckNumFieldText(); 		
		
		boolean bTextWasSet = false;	
		
		// Only the key's presence is checked. Once it is present, neither variable is looked up,
		// and the unit is not set here.
		if(model.getAttributeValues().containsKey("Text"))
		{	
			numfield.setText((String) model.getAttributeValues().get("Text"));
			bTextWasSet = true;
		}
		
		IECAttributes iecAttributes = null;
		
		if(bTextWasSet == false)
		{
			// If this returns null, no label is taken and the "Variable" step below runs instead.
			iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableText", projectName);		
			
			if (iecAttributes != null)
			{
				String textLabel = null;

				// A missing TextLabelType falls back to the short label. Any value other than the
				// two known strings leaves textLabel null, so this step yields no text.
				if(model.getAttributeValues().containsKey("TextLabelType"))
				{
					String labelType = (String) model.getAttributeValues().get("TextLabelType");

					if(labelType.equals("Long Variable Label"))
					{
						textLabel = iecAttributes.getLongText();
					}
					else if(labelType.equals("Short Variable Label"))
					{
						textLabel = iecAttributes.getShortText();
					}
				}
				else
				{
					textLabel = iecAttributes.getShortText();	
				}

				// A null label leaves bTextWasSet false, so the "Variable" step still gets its
				// chance.
				if(textLabel != null)
				{
					numfield.setText(textLabel);
					bTextWasSet = true;
				}
			}
		}
		
		// Last fallback. The flag is no longer updated because nothing checks it afterwards.
		if(bTextWasSet == false)
		{
			iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "Variable", projectName);
			
			if (iecAttributes != null)
			{
				String textLabel = null;

				if(model.getAttributeValues().containsKey("TextLabelType"))
				{
					String labelType = (String) model.getAttributeValues().get("TextLabelType");

					if(labelType.equals("Long Variable Label"))
					{
						textLabel = iecAttributes.getLongText();
					}
					else if(labelType.equals("Short Variable Label"))
					{
						textLabel = iecAttributes.getShortText();
					}
				}
				else
				{
					textLabel = iecAttributes.getShortText();	
				}

				if(textLabel != null)
				{
					numfield.setText(textLabel);
				}
				
			    // The unit text is only applied in this step. A widget whose text came from "Text"
			    // or "VariableText" keeps whatever unit it had when constructed.
			    if(iecAttributes.getUnitText() != null)
				{
			    	numfield.setTextUnit(iecAttributes.getUnitText());
				}
			}
		}

		// Registers the pair so setObjectBounds can map this widget back to its model.
		this.mModels.put(numfield, model);
		return numfield;
	}
	
	/**
	 * Returns the string form of one attribute. Most attributes go through the registry converter
	 * named by their type, such as "string", "level", "newcolor" or "resolution". Boolean
	 * attributes are written out directly as "true" or "false". Null arguments, a widget of
	 * another type, or an unknown attribute name are logged and give null.
	 */
	public String getObjectAttributeValue(final Object obj, final String attribute)
	{
		if(obj==null)
		{
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		
		if(attribute==null)
		{
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		
		if(!(obj instanceof KCheckNumFieldText))
		{
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KCheckNumFieldText!");
			return null;
		}
		
		KCheckNumFieldText widget = (KCheckNumFieldText) obj;
		// The converters are looked up per project, so the same type name can format differently
		// in different projects.
		IAttributeTypeRegistry attributeTypeRegistry	
			= ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		if(attribute.equals("Text"))
		{
			String text = widget.getText();
			// The widget text "???" is reported as the empty string, so it is not written back as
			// a "Text" value.
			if((text!=null) && (text.equals("???")))
			{
				text="";
			}
			return getAttributeTypeObjectString(attributeTypeRegistry,	
											    "string", 
											    text);
		}
		else if(attribute.equals("TextLabelType"))
		{
			return getAttributeTypeObjectString(attributeTypeRegistry,	
												"varlabeltype2", 
												widget.getLabelType());
		}
		else if(attribute.equals("Background"))
		{
			String name = null;
			String names = widget.getName();			
			final String attrName = "Background";
			if((names != null) && (names.contains(attrName)))
			{
				// The widget name holds ';'-separated segments of the form
				// colorName:AttributeName, appended by setObjectAttributeValue. The last segment
				// that ends in ":" and the attribute name decides the color name. For example,
				// "w;Red:Background" gives "Red".
				final String[] segments = names.split(";");
				for(String entry : segments)
				{
					if(entry.endsWith(":" + attrName))
					{
						// A segment that passed endsWith holds ":" followed by the attribute name,
						// so the split gives at least two parts. With more than one colon, as in
						// "a:b:Background", the first part "a" is used.
						if(entry.split(":").length > 1)
						{
							name = entry.split(":")[0]; 
						}
						else
						{
							name = null;
						}
					}	
				}
			}			
			
			// name stays null when no segment matches. For example, a name of
			// "w;Red:BackgroundField" contains "Background" but no segment ends with
			// ":Background", so the color's name is null while its value is the current
			// background.
			KebaColor kebaColor = new KebaColor(name, widget.getBackground());
			return getAttributeTypeObjectString(attributeTypeRegistry,
												"newcolor",	
												kebaColor);						
		}
		else if(attribute.equals("BackgroundField"))
		{
			String name = null;
			String names = widget.getName();			
			final String attrName = "BackgroundField";
			// Same parsing as for Background. Here the suffix is ":BackgroundField", so Background
			// segments never match it.
			if((names != null) && (names.contains(attrName)))
			{
				final String[] segments = names.split(";");
				for(String entry : segments)
				{
					if(entry.endsWith(":" + attrName))
					{
						if(entry.split(":").length > 1)
						{
							name = entry.split(":")[0]; 
						}
						else
						{
							name = null;
						}
					}	
				}
			}			
			
			KebaColor kebaColor = new KebaColor(name, widget.getBackgroundField());
			return getAttributeTypeObjectString(attributeTypeRegistry,	
												"newcolor", 
												kebaColor);					
		}
		else if(attribute.equals("DisplayLevel"))
		{
			return getAttributeTypeObjectString(attributeTypeRegistry,	
												"level", 
												widget.getDisplayLevel());
		}
		else if(attribute.equals("Editable"))
		{
			// Booleans skip the registry and are returned as the literal "true" or "false".
			if(widget.isEditable())
			{
				return "true";
			}
			else
			{
				return "false";
			}
		}
		else if(attribute.equals("Enabled"))
		{
			if(widget.isEnabled())
			{
				return "true";
			}
			else
			{
				return "false";
			}
		}
		else if(attribute.equals("EnabledCheckBox"))
		{
			if(widget.isEnabledChkBox())
			{
				return "true";
			}
			else
			{
				return "false";
			}
		}
		else if(attribute.equals("Font"))
		{	
			return getAttributeTypeObjectString(attributeTypeRegistry,	
												"font", 
												widget.getFont());
		}
		else if(attribute.equals("Foreground"))
		{			
			// Same name parsing as for the two background colors, with the suffix ":Foreground".
			String name = null;
			String names = widget.getName();			
			final String attrName = "Foreground";
			if((names != null) && (names.contains(attrName)))
			{
				final String[] segments = names.split(";");
				for(String entry : segments)
				{
					if(entry.endsWith(":" + attrName))
					{
						if(entry.split(":").length > 1)
						{
							name = entry.split(":")[0]; 
						}
						else
						{
							name = null;
						}
					}	
				}
			}
			
			KebaColor kebaColor = new KebaColor(name, widget.getForeground());
			return getAttributeTypeObjectString(attributeTypeRegistry,	
					"newcolor",	
					kebaColor);							
		}
		else if(attribute.equals("HelpID"))
		{
			return getAttributeTypeObjectString(attributeTypeRegistry,	
					"string", 
					widget.getHelpID());							
		}
		else if(attribute.equals("InputLevel"))
		{
			return getAttributeTypeObjectString(attributeTypeRegistry,	
					"level", 
					widget.getInputLevel());	
		}
		else if(attribute.equals("AlignmentText"))
		{
			return getAttributeTypeObjectString(attributeTypeRegistry,	
					"justification", 
					widget.getJustificationText());	
		}
		else if(attribute.equals("PreferredSizeField"))
		{
			// Reads the numeric field's own preferred size. "PreferredSize" below reads the size
			// of the whole widget.
			return getAttributeTypeObjectString(attributeTypeRegistry,	
					"resolution", 
					widget.getPreferredSizeNumfield());				
		}
		else if(attribute.equals("PreferredSize"))
		{
			return getAttributeTypeObjectString(attributeTypeRegistry,	
					"resolution", 
					widget.getPreferredSize());				
		}
		else if(attribute.equals("EnableFieldByCheckBox"))
		{
			if(widget.isEnabledFieldByChkBox())
			{
				return "true";
			}
			else
			{
				return "false";
			}
		}
		else if(attribute.equals("UnitVisible"))
		{
			if(widget.isUnitVisible())
			{
				return "true";
			}
			else
			{
				return "false";
			}
		}
		else if(attribute.equals("RemoveUnit"))
		{
			if(widget.isUnitRemoved())
			{
				return "true";
			}
			else
			{
				return "false";
			}
		}
		else if(attribute.equals("UnitFieldWidth"))
		{
			// Read through the "unsignedinteger" converter, and the setter converts the value back
			// with the same type.
			return getAttributeTypeObjectString(attributeTypeRegistry,	
					"unsignedinteger", 
					widget.getUnitFieldWidth());	
		}
		
		
		// Reached only when no branch above matched. Every matched branch returns before this
		// point.
		KePlastBasePlugin.logErrorMessage(
						this.getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attribute);
		
		return null;
	}

	/**
	 * Converts value with the registry converter for the attribute's type and applies it to the
	 * widget. Returns true for any known attribute, even when the conversion does not give the
	 * expected Java type; in that case a message is printed to standard output and the widget is
	 * left unchanged. Returns false only for null arguments, a widget of another type, or an
	 * unknown attribute name.
	 */
	public Boolean setObjectAttributeValue(final Object obj, final String attribute, final String value)
	{
		if(obj==null)
		{
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		
		if(attribute==null)
		{
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		
		if(!(obj instanceof KCheckNumFieldText))
		{
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KCheckNumFieldText!");
			return false;
		}
		
		KCheckNumFieldText widget = (KCheckNumFieldText) obj;

		IAttributeTypeRegistry attributeTypeRegistry	
		= ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		
		if(attribute.equals("Text"))
		{
			Object javaObjectAttributeObject = null;
			javaObjectAttributeObject =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
																	       "string", 
																	       value);
			// The instanceof test also rejects a null result from the converter, so setText is
			// never called with a converted null.
			if(!(javaObjectAttributeObject instanceof String))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
		                "Text" + 
		                ": object not instanceof String");
			}
			else
			{
				widget.setText((String) javaObjectAttributeObject);
			}
			return true;
		}
		else if(attribute.equals("TextLabelType"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  
				  getAttributeTypeStringValueObject(attributeTypeRegistry,	
						  							"varlabeltype2", 
				                                    value);
			if(!(javaObjectAttributeObject instanceof String))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
		                "TextLabelType" + 
		                ": object not instanceof String");
			}
			else
			{
				widget.setLabelType((String) javaObjectAttributeObject);
			}
			
			return true;
		}
		else if(attribute.equals("Background"))
		{
			
			Object javaObjectAttributeObject = null;

			// The "newcolor" converter must give a KebaColor. Its Color sets the background, and
			// its name is kept in the widget name below.
			javaObjectAttributeObject =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
										     	"newcolor", 
										     	value);
			if(!(javaObjectAttributeObject instanceof KebaColor))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						"Background" + 
						": object not instanceof KebaColor");
			}
			else
			{
				widget.setBackground(((KebaColor) javaObjectAttributeObject).getColor());
				// Record the color name next to the attribute name in the widget name, because
				// getObjectAttributeValue reads it back from there. Each call appends a segment,
				// and the getter takes the last one that matches.
				widget.setName(widget.getName() + ";" 
							   + ((KebaColor) javaObjectAttributeObject).getColorName()
							   + ":" + "Background");
			}
			return true;
		}
		else if(attribute.equals("BackgroundField"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  
				getAttributeTypeStringValueObject(attributeTypeRegistry,	
										     	  "newcolor", 
										          value);	
			
			if(!(javaObjectAttributeObject instanceof KebaColor))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						"BackgroundField" + 
						": object not instanceof KebaColor");
			}
			else
			{
				widget.setBackgroundField(((KebaColor) javaObjectAttributeObject).getColor());
				// Adds a segment ending in ":BackgroundField", which only the BackgroundField
				// branch of the getter matches. Since every set appends, the name grows with each
				// color change. If the name was null, string concatenation starts it with the text
				// "null".
				widget.setName(widget.getName() + ";" 
							   + ((KebaColor) javaObjectAttributeObject).getColorName()
							   + ":" + "BackgroundField");
			}			
			return true;
		}
		else if(attribute.equals("DisplayLevel"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  
				getAttributeTypeStringValueObject(attributeTypeRegistry,	
										     	  "level", 
										     	  value);
			// Display and input levels are both applied as Integer values from the "level"
			// converter.
			if(!(javaObjectAttributeObject instanceof Integer))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "DisplayLevel" + 
						": object not instanceof Integer");
			}
			else
			{
				widget.setDisplayLevel((Integer) javaObjectAttributeObject);
			}
			return true;
		}
		else if(attribute.equals("Editable"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  
				getAttributeTypeStringValueObject(attributeTypeRegistry,	
										     	  "boolean", 
										     	  value);
			if(!(javaObjectAttributeObject instanceof Boolean))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "Editable" + 
						": object not instanceof Boolean");
			}
			else
			{
				widget.setEditable((Boolean) javaObjectAttributeObject);
			}
			return true;
		}
		else if(attribute.equals("Enabled"))
		{
			// Same pattern as the other boolean attributes, with the converted value held in ojb.
			Object ojb = null;
			
			ojb =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
										 	     	 "boolean", 
										     	     value);
			if(!(ojb instanceof Boolean))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "Enabled" + 
						": object not instanceof Boolean");
			}
			else
			{
				widget.setEnabled((Boolean) ojb);
			}
			return true;
		}
		else if(attribute.equals("EnabledCheckBox"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
										 	     	 			"boolean", 
										     	     			value);
			if(!(javaObjectAttributeObject instanceof Boolean))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "EnabledCheckBox" + 
						           ": object not instanceof Boolean");
			}
			else
			{
				widget.setEnabledChkBox((Boolean) javaObjectAttributeObject);
			}
			
			return true;
		}
		else if(attribute.equals("Font"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
										 	     	 "font", 
										     	     value);
		
			if(!(javaObjectAttributeObject instanceof Font))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "Font" + 
						           ": object not instanceof Font");
			}
			else
			{
				widget.setFont((Font) javaObjectAttributeObject);
			}
			
			return true;
		}
		else if(attribute.equals("Foreground"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  
				getAttributeTypeStringValueObject(attributeTypeRegistry,	
													"newcolor", 
										            value);
			
			if(!(javaObjectAttributeObject instanceof KebaColor))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						"Foreground" + 
						": object not instanceof KebaColor");
			}
			else
			{
				widget.setForeground(((KebaColor) javaObjectAttributeObject).getColor());
				// Adds a segment ending in ":Foreground" for the getter to parse, in the same way
				// as the two background colors.
				widget.setName(widget.getName() + ";" 
						   + ((KebaColor) javaObjectAttributeObject).getColorName()
						   + ":" + "Foreground");
			}	
			
			return true;
		}
		else if(attribute.equals("HelpID"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
										 	     	 "string", 
										     	     value);
		
			if(!(javaObjectAttributeObject instanceof String))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "HelpID" + 
						           ": object not instanceof String");
			}
			else
			{
				widget.setHelpID((String) javaObjectAttributeObject);
			}
			
			return true;
		}
		else if(attribute.equals("InputLevel"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
										 	     	 "level", 
										     	     value);
		
			if(!(javaObjectAttributeObject instanceof Integer))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "InputLevel" + 
						           ": object not instanceof Integer");
			}
			else
			{
				widget.setInputLevel((Integer) javaObjectAttributeObject);
			}
			
			return true;
		}
		else if(attribute.equals("AlignmentText"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
										 	     	 "justification", 
										     	     value);
		
			// The "justification" converter must give an Integer, which is passed on as the text
			// alignment.
			if(!(javaObjectAttributeObject instanceof Integer))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "AlignmentText" + 
						           ": object not instanceof Integer");
			}
			else
			{
				widget.setJustificationText((Integer) javaObjectAttributeObject);
			}
			
			return true;
		}
		else if(attribute.equals("PreferredSize"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
										 	     	 "resolution", 
										     	     value);
		
			if(!(javaObjectAttributeObject instanceof Dimension))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "PreferredSize" + 
						           ": object not instanceof Dimension");
			}
			else
			{
				widget.setPreferredSize((Dimension) javaObjectAttributeObject);
			}
			
			return true;
		}
		else if(attribute.equals("PreferredSizeField"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
										 	     	 "resolution", 
										     	     value);
		
			if(!(javaObjectAttributeObject instanceof Dimension))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "PreferredSizeField" + 
						           ": object not instanceof Dimension");
			}
			else
			{
				// Sets the numeric field's preferred size. The getter reads it back under the same
				// "PreferredSizeField" name.
				widget.setPreferredSizeNumField((Dimension) javaObjectAttributeObject);
			}
			
			return true;
		}
		else if(attribute.equals("EnableFieldByCheckBox"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
										 	     	 "boolean", 
										     	     value);
		
			if(!(javaObjectAttributeObject instanceof Boolean))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "EnableFieldByCheckBox" + 
						           ": object not instanceof Boolean");
			}
			else
			{
				widget.setEnableFieldByCheckBox((Boolean) javaObjectAttributeObject);
			}
			
			return true;
		}
		else if(attribute.equals("UnitVisible"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
										 	     	 "boolean", 
										     	     value);
		
			if(!(javaObjectAttributeObject instanceof Boolean))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "UnitVisible" + 
						           ": object not instanceof Boolean");
			}
			else
			{
				widget.setUnitVisible((Boolean) javaObjectAttributeObject);
			}
			
			return true;
		}
		else if(attribute.equals("RemoveUnit"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
										 	     	 "boolean", 
										     	     value);
		
			if(!(javaObjectAttributeObject instanceof Boolean))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "RemoveUnit" + 
						           ": object not instanceof Boolean");
			}
			else
			{
				// Only true acts and calls removeUnit. False passes the type check and returns
				// true without changing the widget.
				if((Boolean) javaObjectAttributeObject)
				{
					widget.removeUnit();
				}
			}
			
			return true;
		}
		else if(attribute.equals("UnitFieldWidth"))
		{
			Object javaObjectAttributeObject = null;
			
			javaObjectAttributeObject =  getAttributeTypeStringValueObject(attributeTypeRegistry,	
										 	     	 "unsignedinteger", 
										     	     value);
		
			if(!(javaObjectAttributeObject instanceof Integer))
			{
				System.out.println("setObjectAttributeValue: " + "set " + 
						           "UnitFieldWidth" + 
						           ": object not instanceof Integer");
			}
			else
			{
				widget.setUnitFieldWidth((Integer) javaObjectAttributeObject);
			}
			
			return true;
		}
		
		KePlastBasePlugin.logErrorMessage(
					      this.getClass().getSimpleName() 
					      + ": setObjectAttributeValue: no attribute found: " + attribute);
		
		// An unknown attribute is the only recognized-widget case that returns false.
		return false;
	}
	
	/**
	 * Positions the widget through the base handler, then keeps the model's "_TextWidth" in step
	 * with the laid-out label. For models with an explicit "Text" the entry holds the width, and
	 * for other models it is removed.
	 */
	@Override
	public void setObjectBounds(final Object obj, final Rectangle bounds)
	{
		super.setObjectBounds(obj, bounds);
		// Looks up the model for this widget. A widget not created by this handler yields null,
		// which also clears mModel, and nothing more is done.
		this.mModel = this.mModels.get(obj);
		
		if(this.mModel != null)
		{	
			if(this.mModel.getAttributeValues().containsKey("Text"))
			{
				// Only AbsVarLabelWidget instances have a label size. doLayout runs first so the
				// width reflects the bounds just set.
				if(obj instanceof AbsVarLabelWidget)
				{		
					((AbsVarLabelWidget) obj).doLayout();

					String width = String.valueOf(((AbsVarLabelWidget) obj).getSizeLabel().width);
					
					// Writes only when the value changed. For example, a width of 87 is stored as
					// "87", and a later call with width 87 leaves the map untouched.
					if(!width.equals(this.mModel.getAttributeValues().get("_TextWidth")))
					{
						this.mModel.getAttributeValues().put("_TextWidth",
															 String.valueOf(((AbsVarLabelWidget) obj).getSizeLabel().width));
					}
				}
			}
			else
			{
				// Without an explicit "Text" the label comes from a variable, so no width is kept
				// for it.
				this.mModel.getAttributeValues().removeKey("_TextWidth");
			}
		}
	}
}
