/*
 * Connects a view-editor widget model to a KActNumFieldText display widget. createObject builds
 * the widget, takes its text from the model's "Text" attribute or else from the IEC label of the
 * model's "Variable", sets the IEC unit text when one exists, and records the widget-to-model pair
 * in a weak map. getObjectAttributeValue and setObjectAttributeValue convert each named attribute
 * between its string form and a widget property through the project's attribute type registry,
 * keyed by type names such as "newcolor", "level" or "resolution". Color names are not held in a
 * property of their own but appended to the widget's name as ";name:Attribute" entries, which the
 * getter scans back. setObjectBounds finds the model through the weak map after a resize and keeps
 * its "_TextWidth" attribute in step with the laid-out label width.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.KActNumFieldText;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

public class KActNumFieldTextHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.actnumfieldtext";
	
	/**
	 * Holds the model from the latest createObject call; setObjectBounds sets it to the model of
	 * the bounds target, from mModels, and reads and updates that model.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Maps each widget returned by createObject to its model; weak keys let an entry go once
	 * nothing else holds the widget, and objects not created here look up as null, which
	 * setObjectBounds treats as nothing to update.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();
	
	/**
	 * Sets the project name first, so the getProject calls in the attribute methods resolve
	 * against this project, and makes mModel refer to the given model.
	 */
	public Object createObject(WidgetInstance model, String project) {
		setProjectName(project);
		mModel = model;
		KActNumFieldText numfield = new KActNumFieldText();
		// Tracks whether "Text" was present, so an explicit text always wins over any label taken
		// from the variable, even when that text is empty.
		boolean bTextWasSet = false;
		if (model.getAttributeValues().containsKey("Text")) {
			numfield.setText((String)model.getAttributeValues().get("Text"));
			bTextWasSet = true;
		}
		// Null when the "Variable" attribute gives no IEC data; then the widget keeps its default
		// text and unit.
		IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "Variable", project);
		if (iecAttributes != null) {
			if(!bTextWasSet) {
				String textLabel = null;
				// Without a TextLabelType the short label is used; "Long Variable Label" picks the
				// long label, and any other value leaves textLabel null, so the widget text is
				// left unchanged.
				if(model.getAttributeValues().containsKey("TextLabelType")) {
					String labelType = (String)model.getAttributeValues().get("TextLabelType");
					if(labelType.equals("Long Variable Label")) {
						textLabel = iecAttributes.getLongText();
					} else if (labelType.equals("Short Variable Label")) {
						textLabel = iecAttributes.getShortText();
					}
				} else {
					textLabel = iecAttributes.getShortText();
				}
				if(textLabel != null) {
					numfield.setText(textLabel);
				}
			}
			// The unit is applied independently of the text, so a widget with an explicit "Text"
			// still shows the variable's unit.
			if(iecAttributes.getUnitText() != null) {
				numfield.setTextUnit(iecAttributes.getUnitText());
			}
		}
		// This entry is what lets setObjectBounds later find the model for this widget.
		mModels.put(numfield, model);
		return numfield;
	}

	/**
	 * Returns the attribute's value in registry string form, or null after logging when obj or
	 * attribute is null, obj is not a KActNumFieldText, or the name matches no branch below;
	 * boolean attributes bypass the registry and return the literals "true" or "false".
	 */
	public String getObjectAttributeValue(Object obj, String attribute) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage(
					"getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage(
					"getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(obj instanceof KActNumFieldText)) {
			KePlastBasePlugin.logErrorMessage(
					"getObjectAttributeValue: obj no KActNumFieldText!");
			return null;
		}
		
		KActNumFieldText widget = (KActNumFieldText) obj;
		
    	// Fetched on every call, so the formatting follows the registry of the project set in
    	// createObject.
    	IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
    	
    	// text 
    	if (attribute.equals("Text")) {
    		String text = widget.getText();
    		// A widget text of exactly "???" is reported as an empty string rather than as that
    		// literal text; a null text is passed to the registry as is.
    		if(text!= null && text.equals("???"))
    		    text = "";
			return getAttributeTypeObjectString(attributeTypeRegistry, "string", text);
		}
    	if (attribute.equals("TextLabelType")) {
			return getAttributeTypeObjectString(attributeTypeRegistry,"varlabeltype2", widget.getLabelType());
		}
    	
    	// background  
		
	  		if (attribute.equals("Background") || attribute.equals("LineColor")) {
			
	  			// The same variable is reused for "LineColor" further down, so each color branch
	  			// compares against its own name.
	  			String colorname = "Background";
				if (attribute.equals(colorname)) {
					String name = null;
					String names = widget.getName();
					// The contains check is only a cheap pre-filter; the loop keeps the last
					// segment ending in ":Background". Example: name
					// "num;red:Background;blue:Background" splits into "num", "red:Background",
					// "blue:Background", and the last match yields "blue". A segment ":Background"
					// gives split length 2 and an empty name.
					if(names != null && names.contains(colorname)) {
						// The last entry ending in ":" and the attribute name is used, as the
						// setter appends the newest one.
						for(String splits : names.split(";")) {
							if(splits.endsWith(":" + colorname)) {
							    if(splits.split(":").length > 1){
									name = splits.split(":")[0];
								}
							}
						}
									}
					// Pairs the scanned name, or null when no entry was found, with the widget's
					// actual background color, so the color value is always current even if the
					// name is stale.
					KebaColor color = new KebaColor(name, widget.getBackground());
					return getAttributeTypeObjectString(attributeTypeRegistry,"newcolor", color);
				}
				
				// LineColor is backed by the widget's color bar, and its name is scanned from the
				// widget name just as for Background.
				colorname = "LineColor";
				if (attribute.equals(colorname)) {
					String name = null;
					String names = widget.getName();
					if(names != null && names.contains(colorname)) {
						for(String splits : names.split(";")) {
							if(splits.endsWith(":" + colorname)) {
							    if(splits.split(":").length > 1){
									name = splits.split(":")[0];
								}
							}
						}
					}
					// Combines the last recorded LineColor name with the current color bar color.
					KebaColor color = new KebaColor(name, widget.getColorBar());
					return getAttributeTypeObjectString(attributeTypeRegistry,"newcolor", color);
				}
			}
		
    	
    	// display level
		if (attribute.equals("DisplayLevel")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getDisplayLevel());
		}
    	
		// editable
        if (attribute.equals("Editable")) {
        	// Editable, Enabled, VisibleBar, UnitVisible, RemoveUnit and ShowFieldShadow all
        	// answer with literal strings instead of going through the registry's boolean type.
        	if(widget.isEditable()) {
        		return "true";
        	} else {
        		return "false";
        	}
        }
        
	
        // enabled
        if (attribute.equals("Enabled")) {
        	if(widget.isEnabled()) {
        		return "true";
        	} else {
        		return "false";
        	}
        }
        
        // Font
        if (attribute.equals("Font")) {
			// Font goes through the registry's "font" type, so its string layout is defined there.
			return getAttributeTypeObjectString(attributeTypeRegistry,
					"font", widget.getFont());
		}		
	
	        // Foreground
    		String colorname = "Foreground";
			// Foreground uses the same last-entry scan over ";name:Foreground" segments as the
			// Background branch.
			if (attribute.equals(colorname)) {
				String name = null;
				String names = widget.getName();
				if(names != null && names.contains(colorname)) {
					for(String splits : names.split(";")) {
						if(splits.endsWith(":" + colorname)) {
	                         if(splits.split(":").length > 1){
		                            name = splits.split(":")[0];
	                            }
						}
					}
				}
				// The color value comes from the widget's foreground, the name from the scan, or
				// null if none matched.
				KebaColor color = new KebaColor(name, widget.getForeground());
				return getAttributeTypeObjectString(attributeTypeRegistry,"newcolor", color);
			}
					

	        // help id
    		if (attribute.equals("HelpID")) {
				return getAttributeTypeObjectString(attributeTypeRegistry,
						"string", widget.getHelpID());
			}
    		
	        // input level
    		if (attribute.equals("InputLevel")) {
				return getAttributeTypeObjectString(attributeTypeRegistry,
						"level", widget.getInputLevel());
			}
    		
	        // AlignmentText
    		if (attribute.equals("AlignmentText")) {
				// Alignment is held by the widget as a justification value and formatted with the
				// "justification" type, matching the Integer the setter expects.
				return getAttributeTypeObjectString(attributeTypeRegistry,"justification", widget.getJustificationText());   			
    		}
    		
    		// PostComma
    		if (attribute.equals("PostComma")) {
				// PostComma and PreComma read the widget's ISO digit counts and format them as
				// "unsignedinteger".
				return getAttributeTypeObjectString(attributeTypeRegistry,"unsignedinteger", widget.getPostCommaISO());
			}
    		
    		// PreComma
    		if (attribute.equals("PreComma")) {
				return getAttributeTypeObjectString(attributeTypeRegistry,"unsignedinteger", widget.getPreCommaISO());
			}
    		
    		// PreferredColumns
    		if (attribute.equals("PreferredColumns")) {
				// Formatted with the "integermin2" type, the same type the setter parses.
				return getAttributeTypeObjectString(attributeTypeRegistry, "integermin2", widget.getPreferredColumns());
			}
    		
    		// PreferredSizeNumfield
    		if (attribute.equals("PreferredSizeNumField")) {
				// The attribute name uses a capital "F" in "NumField", while the widget getter
				// uses "Numfield"; the string here must match the setter's name exactly.
				return getAttributeTypeObjectString(attributeTypeRegistry,"resolution", widget.getPreferredSizeNumfield());
			}
    		
    		// PreferredSize
            if (attribute.equals("PreferredSize")) {
	            return getAttributeTypeObjectString(attributeTypeRegistry,"resolution", widget.getPreferredSize());
            }
		
    		// VisibleBar
            if (attribute.equals("VisibleBar")) {
            	if(widget.isVisibleBar()) {
            		return "true";
            	} else {
            		return "false";
            	}
            }
            
            // UnitVisible
            if (attribute.equals("UnitVisible")) {
            	if(widget.isUnitVisible()) {
            		return "true";
            	} else {
            		return "false";
            	}
            }
            
            // RemoveUnit
            if (attribute.equals("RemoveUnit")) {
            	// Reports whether the unit was removed; the setter can only set this state, never
            	// clear it.
            	if(widget.isUnitRemoved()) {
            		return "true";
            	} else {
            		return "false";
            	}
            }
            
	     // ModeBar
            if (attribute.equals("ModeBar")) {
    			// The mode bar is passed to the "modebar" type, and the setter expects the parsed
    			// value back as a String.
    			return getAttributeTypeObjectString(attributeTypeRegistry,"modebar", widget.getModeBar());
            }
            
            // UnitFieldWidth
            if (attribute.equals("UnitFieldWidth")) {
				return getAttributeTypeObjectString(attributeTypeRegistry,"unsignedinteger", widget.getUnitFieldWidth());
            }
            
            // ShowFieldShadow
            if (attribute.equals("ShowFieldShadow")) {
            	if(widget.isShowFieldShadow()) {
            		return "true";
            	} else {
            		return "false";
            	}
            }
            	
			
	        
		
		// Reached only when no branch matched, so callers get null for an unknown attribute name.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
				+ ": getObjectAttributeValue: no attribute found: "
				+ attribute);

		return null;
	}
	
	
	

	/**
	 * Returns false only for null arguments, a wrong widget type or an unknown attribute; a known
	 * attribute returns true even when the value fails to convert, which is only printed to
	 * standard output and leaves the widget unchanged.
	 */
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage(
					"setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage(
					"setObjectAttributeValue: attribute is null!");
			return false;
		}
		if (!(obj instanceof KActNumFieldText)) {
			KePlastBasePlugin.logErrorMessage(
					"setObjectAttributeValue: obj no KActNumFieldText!");
			return false;
		}
		
		KActNumFieldText widget = (KActNumFieldText) obj;
		
        IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
    	
			// text
    		String attrText = "Text";
    		if (attribute.equals(attrText)) {
				// The registry parses the string; anything other than a String result is treated
				// as a conversion failure.
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry, "string", value);
				if (!(object instanceof String))
					System.out.println("setObjectAttributeValue: set " + attrText + ": object not instanceof String");
				else
					widget.setText((String)object);
				return true;
			}
    		
    		attrText = "TextLabelType";
    		if (attribute.equals(attrText)) {
    			// Parsed with "varlabeltype2", the same type the getter formats, so a value read
    			// out can be written back.
    			Object object = getAttributeTypeStringValueObject(attributeTypeRegistry, "varlabeltype2", value);
				if (!(object instanceof String))
					System.out.println("setObjectAttributeValue: set " + attrText + ": object not instanceof String");
				else
					widget.setLabelType((String)object);
				return true;
			}
    		
    		

		
				// Background
	    		String colorname = "Background";
				if (attribute.equals(colorname)) {
					// Expects a KebaColor holding both a Color and a name; only the color is
					// applied to the widget itself.
					Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"newcolor", value);
					if (!(object instanceof KebaColor))
						System.out.println("setObjectAttributeValue: set " + colorname + ": object not instanceof KebaColor");
					else {
						widget.setBackground(((KebaColor) object).getColor());
						// Each set appends a new ";name:Background" segment and never removes old
						// ones, so the name grows with every change and the getter relies on
						// taking the last match. Example: name "num" and color "red" give
						// "num;red:Background"; a null name concatenates as "null;red:Background".
						widget.setName(widget.getName() + ";" + ((KebaColor)object).getColorName() + ":" + colorname);
					}
					return true;
				}
				
				// LineColor
	    		colorname = "LineColor";
				if (attribute.equals(colorname)) {
					Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"newcolor", value);
					if (!(object instanceof KebaColor))
						System.out.println("setObjectAttributeValue: set " + colorname + ": object not instanceof KebaColor");
					else {
						// LineColor sets the color bar and records its name in the widget name the
						// same way as Background.
						widget.setColorBar(((KebaColor) object).getColor());
						widget.setName(widget.getName() + ";" + ((KebaColor)object).getColorName() + ":" + colorname);
					}
					return true;
				}
			
			// DisplayLevel
    		attrText = "DisplayLevel";
    		if (attribute.equals(attrText)) {
				// "level" values must parse to Integer; DisplayLevel and InputLevel share this
				// type.
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"level", value);
				if (!(object instanceof Integer))
					System.out.println("setObjectAttributeValue: set " + attrText + ": object not instanceof Integer");
				else
					widget.setDisplayLevel((Integer)object);
				return true;
			}
    		
    		
			// Editable
    		attrText = "Editable";
    		if (attribute.equals(attrText)) {
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"boolean", value);
				if (!(object instanceof Boolean))
					System.out.println("setObjectAttributeValue: set " + attrText + ": object not instanceof Boolean");
				else
				    widget.setEditable((Boolean)object);
				return true;
			}
    		
    		
			// Enabled
    		attrText = "Enabled";
    		if (attribute.equals(attrText)) {
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"boolean", value);
				if (!(object instanceof Boolean))
					System.out.println("setObjectAttributeValue: set " + attrText + ": object not instanceof Boolean");
				else
				    widget.setEnabled((Boolean)object);
				return true;
			}
    		
    		// Font
    		attrText = "Font";
    		if (attribute.equals(attrText)) {
				// The parsed Font replaces the widget font as a whole.
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"font", value);
				if (!(object instanceof Font))
					System.out.println("setObjectAttributeValue: set " + attrText + ": object not instanceof Font");
				else
					widget.setFont((Font)object);
				return true;
			}
    		
    		
    		// Foreground
    		colorname = "Foreground";
    		if (attribute.equals(colorname)) {
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"newcolor", value);
				if (!(object instanceof KebaColor))
					System.out.println("setObjectAttributeValue: set " + colorname + ": object not instanceof KebaColor");
				else {
					widget.setForeground(((KebaColor) object).getColor());
					// Appends the Foreground name segment after the color is set, matching the
					// getter's last-entry scan.
					widget.setName(widget.getName() + ";" + ((KebaColor)object).getColorName() + ":" + colorname);
				}
				return true;
			}
    		
	
    		//help id
    		String attributeHelpID = "HelpID";
    		if (attribute.equals(attributeHelpID)) {
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"string", value);
				if (!(object instanceof String))
					System.out.println("setObjectAttributeValue: set " + attributeHelpID + ": object not instanceof String");
				else
				    widget.setHelpID((String)object);
				return true;
			}
    		
    		//input level
    		String attributeInputLevel = "InputLevel";
    		if (attribute.equals(attributeInputLevel)) {
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"level", value);
				if (!(object instanceof Integer))
					System.out.println("setObjectAttributeValue: set " + attributeInputLevel + ": object not instanceof Integer");
				else
					widget.setInputLevel((Integer)object);
				return true;
			}
    		
    		//AlignmentText
    		String alignmentText = "AlignmentText";
    		if (attribute.equals(alignmentText)) {
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"justification", value);
				// The "justification" type yields an Integer that setJustificationText takes
				// directly.
				if (!(object instanceof Integer))
					System.out.println("setObjectAttributeValue: set " + alignmentText + ": object not instanceof Integer");
				else
					widget.setJustificationText((Integer)object);
				return true;
			}
    		
    		//PostComma
    		String postComma = "PostComma";
    		if (attribute.equals(postComma)) {
				// Parsed as "unsignedinteger" and stored through the ISO setter, mirroring
				// getPostCommaISO in the getter.
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,
						"unsignedinteger", value);
				if (!(object instanceof Integer))
					System.out.println("setObjectAttributeValue: set " + postComma + ": object not instanceof Integer");
				else
					widget.setPostCommaISO((Integer)object);
				return true;
			}
    		
    		//PreComma
    		String preComma = "PreComma";
    		if (attribute.equals(preComma)) {
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,
						"unsignedinteger", value);
				if (!(object instanceof Integer))
					System.out.println("setObjectAttributeValue: set " + preComma + ": object not instanceof Integer");
				else
					widget.setPreCommaISO((Integer)object);
				return true;
			}
    		
    		//PreferredColumns
    		String preColumns = "PreferredColumns";
    		if (attribute.equals(preColumns)) {
				// "integermin2" is the same type the getter uses for PreferredColumns.
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry, "integermin2", value);
				if (!(object instanceof Integer))
					System.out.println("setObjectAttributeValue: set " + preColumns + ": object not instanceof Integer");
				else
					widget.setPreferredColumns((Integer)object);
				return true;
			}
    		
    		  //PreferredSize
            String preferredSize = "PreferredSize";
            if (attribute.equals(preferredSize)) {
                // "resolution" parses to a Dimension, which replaces the widget's preferred size.
                Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,
                        "resolution", value);
                if (!(object instanceof Dimension))
                    System.out.println("setObjectAttributeValue: set " + preferredSize + ": object not instanceof Dimension");
                else
                    widget.setPreferredSize((Dimension)object);
                return true;
            }
    		
    		//PreferredSizeNumField
            String preferredSizeNumfield = "PreferredSizeNumField";
            // The name checked here must match the getter's "PreferredSizeNumField", while the
            // widget method is spelled setPreferredSizeNumField.
            if (attribute.equals(preferredSizeNumfield)) {
                Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,
                        "resolution", value);
                if (!(object instanceof Dimension))
                    System.out.println("setObjectAttributeValue: set " + preferredSizeNumfield + ": object not instanceof Dimension");
                else
                	widget.setPreferredSizeNumField((Dimension)object);
                return true;
            }
            
            //VisibleBar
            String visibleBar = "VisibleBar";
            if (attribute.equals(visibleBar)) {
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
				if (!(object instanceof Boolean))
					System.out.println("setObjectAttributeValue: set " + visibleBar + ": object not instanceof Boolean");
				else
				    widget.setVisibleBar((Boolean)object);
				return true;
			}
            
            //UnitVisible
            String unitVisible = "UnitVisible";
            if (attribute.equals(unitVisible)) {
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
				if (!(object instanceof Boolean))
					System.out.println("setObjectAttributeValue: set " + unitVisible + ": object not instanceof Boolean");
				else
				    widget.setUnitVisible((Boolean)object);
				return true;
			}
            
            //RemoveUnit
            String removeUnit = "RemoveUnit";
            // Only true calls removeUnit; false is accepted and returns true but changes nothing,
            // so a removed unit is not restored here.
            if (attribute.equals(removeUnit)) {
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
				if (!(object instanceof Boolean))
					System.out.println("setObjectAttributeValue: set " + removeUnit + ": object not instanceof Boolean");
				else
					if((Boolean)object)
				        widget.removeUnit();
				return true;
			}
            
    		//ModeBar
    		String modeBar = "ModeBar";
    		if (attribute.equals(modeBar)) {
				// The parsed mode bar must be a String; other results are printed and ignored.
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry, "modebar", value);
				if (!(object instanceof String))
					System.out.println("setObjectAttributeValue: set " + modeBar + ": object not instanceof String");
				else
				    widget.setModeBar((String)object);
				return true;
			}
    		
    		//UnitFieldWidth
    		String unitFieldWidth = "UnitFieldWidth";
    		if (attribute.equals(unitFieldWidth)) {
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry, "unsignedinteger", value);
				if (!(object instanceof Integer))
					System.out.println("setObjectAttributeValue: set " + unitFieldWidth + ": object not instanceof Integer");
				else
				    widget.setUnitFieldWidth((Integer)object);
				return true;
			}
    		
    		//ShowFieldShadow
    		String fieldShadow = "ShowFieldShadow";
    		if (attribute.equals(fieldShadow)) {
				Object object = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
				if (!(object instanceof Boolean))
					System.out.println("setObjectAttributeValue: set " + fieldShadow + ": object not instanceof Boolean");
				else
				    widget.setShowFieldShadow((Boolean)object);
				return true;
			}
	
		// Reached only for attribute names no branch handles, which is the one path where a
		// known-good call returns false.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
				+ ": setObjectAttributeValue: no attribute found: "
				+ attribute);

		return false;
	}

	
    /**
     * Runs the base bounds handling first, then looks the model up again, so mModel afterwards
     * refers to the model of this widget rather than the last one created; null means no widget
     * from createObject.
     */
    @Override
    public void setObjectBounds(Object obj, Rectangle bounds) {
        super.setObjectBounds(obj, bounds);
        mModel = mModels.get(obj);
		if (mModel != null) {
			// text
			if (mModel.getAttributeValues().containsKey("Text")) {
				// doLayout runs before the label size is read, so the width reflects the new
				// bounds and not the previous layout.
				if (obj instanceof AbsVarLabelWidget) {
	                ((AbsVarLabelWidget)obj).doLayout();
	                String width = String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width);
	                // Compares the string form with the stored "_TextWidth" and writes only on a
	                // change, so unchanged widths leave the model untouched.
	                if (!width.equals(mModel.getAttributeValues().get("_TextWidth")))
	                   mModel.getAttributeValues().put("_TextWidth", String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width));
                }
			} else {
				// Without an explicit "Text" the width entry is dropped, so "_TextWidth" exists
				// only while the model holds its own text.
				mModel.getAttributeValues().removeKey("_TextWidth");
			}
		}
    }
	
	
}
