/*
 * Bridges an editor's widget model and a live KNumFieldText numeric-field widget. createObject
 * builds the widget from the model's attribute map, fills its caption and unit from the IEC
 * attributes of the bound variable, and records the widget-to-model pair in mModels.
 * getObjectAttributeValue and setObjectAttributeValue convert single named attributes between the
 * widget and strings through the project's attribute type registry. Color names have no place on
 * the widget, so the setter appends them to the widget's name and the getter reads them back from
 * there. setObjectBounds then uses the recorded model to keep the stored "_TextWidth" value in
 * step with the laid-out label.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.KNumFieldText;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

public class KNumfieldTextHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.numfieldtext";
	
	/**
	 * Holds the model from the most recent createObject call. setObjectBounds sets it to the model
	 * of the widget it is given, from mModels, and reads and updates that model.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Maps each widget returned by createObject to the model it was built from, so setObjectBounds
	 * can find the model for a widget. Being a WeakHashMap, an entry drops out once its widget key
	 * is no longer strongly referenced elsewhere.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();
	
	/**
	 * Builds the widget in a fixed order: the project name and mModel first, then the caption,
	 * then the unit, then the mModels entry. A widget passed to setObjectBounds gets its model
	 * only through that last step.
	 */
	public Object createObject(WidgetInstance model, String projectName) {
		
		setProjectName( projectName );
		
		mModel = model;
		
		KNumFieldText numfield = new KNumFieldText();
		// Records whether an explicit "Text" attribute was applied, so the variable label below
		// can never overwrite it.
		boolean bTextWasSet = false;
		if ( model.getAttributeValues().containsKey("Text") ) {
			numfield.setText( (String)model.getAttributeValues().get("Text") );
			bTextWasSet = true;
		}
		// Looks up the IEC attributes of the variable named by the model's "Variable" attribute.
		// When this returns null, neither the caption fallback nor the unit is set.
		IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "Variable", projectName);
		if ( iecAttributes != null  )  {
			if ( bTextWasSet == false ) {
				String textLabel = null;
				// Chooses the fallback caption. "Long Variable Label" gives the long text and
				// "Short Variable Label" gives the short text. Any other value leaves textLabel
				// null, so the widget's text is left as constructed. With no TextLabelType key at
				// all, the short text is used.
				if ( model.getAttributeValues().containsKey("TextLabelType") ) {
					String labelType = (String)model.getAttributeValues().get("TextLabelType");
					if (labelType.equals("Long Variable Label")) {
						textLabel = iecAttributes.getLongText();
					} else if (labelType.equals("Short Variable Label")) {
						textLabel = iecAttributes.getShortText();
					}
				} else {
					textLabel = iecAttributes.getShortText();
				}
				if ( textLabel != null ) {
					numfield.setText(textLabel);
				}
			}
			// The unit is applied whenever the variable has one, even when an explicit "Text" was
			// set.
			if ( iecAttributes.getUnitText() != null )
				numfield.setTextUnit( iecAttributes.getUnitText() );
		}

		mModels.put(numfield, model);
		return numfield;
	}

	/**
	 * Reads one named attribute from the widget and returns it as a string. It returns null, after
	 * logging, when obj or attribute is null, when obj is not a KNumFieldText, or when the
	 * attribute name is unknown. Most branches format through the registry using a type name such
	 * as "level" or "resolution". The boolean attributes instead return the literal "true" or
	 * "false" directly.
	 */
	public String getObjectAttributeValue(Object obj, String attribute) {
		
		if ( obj == null ) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		
		if ( attribute == null ) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		
		if ( !(obj instanceof KNumFieldText) ) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KNumFieldText!");
			return null;
		}
		
		KNumFieldText widget = (KNumFieldText)obj;
		
		// The registry is fetched per project on every call, so type conversion follows the
		// project set by createObject or the base class.
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		
		if (attribute.equals("Text"))
		{
			String text = widget.getText();
			// A text of exactly "???" is reported as an empty string. Any other text, including
			// null, is passed through unchanged.
			if ( text!= null && text.equals("???") )
				text = "";
			
			return getAttributeTypeObjectString( attributeTypeRegistry, "string", text);
		}
		
		else if (attribute.equals("TextLabelType"))
		{
			return getAttributeTypeObjectString( attributeTypeRegistry, "varlabeltype2", widget.getLabelType() );
		}
		
		else if (attribute.equals("Background")) 
		{
			String attributeTypeName = "Background";
			String colorName = null;
			
			// read color name from widget stored in its name (format: "<colorname>:Background")
			String name = widget.getName();
			// The color name is kept inside the widget name as ";"-separated segments, each
			// "<colorname>:<attribute>". The last segment ending in ":" and the attribute name is
			// used, and the part before its first ":" is the color name. For example,
			// "n;red:Background" gives "red".
			if ( name != null && name.contains(attributeTypeName) ) {
				for (String keyvalue : name.split(";")) {
					// Only segments ending in ":Background" match, so a ":BackgroundField" segment
					// is skipped even though the contains check above passes for it. A segment
					// such as ":Background" splits into an empty part and "Background", giving an
					// empty color name.
					if (keyvalue.endsWith(":" + attributeTypeName)) {
						if (keyvalue.split(":").length > 1)
							colorName = keyvalue.split(":")[0];
					}
				}
			}
			// colorName stays null when no segment matched. The widget's actual background color
			// is still returned with it.
			KebaColor color = new KebaColor(colorName, widget.getBackground());
			return getAttributeTypeObjectString( attributeTypeRegistry, "newcolor", color );
		} 
		
		else if (attribute.equals("BackgroundField")) 
		{
			String attributeTypeName = "BackgroundField";
			String colorName = null;
			
			// read color name from widget stored in its name (format: "<colorname>:BackgroundField")
			String name = widget.getName();
			// Uses the same ";"-segment scheme as Background, keyed on ":BackgroundField". When
			// several segments match, the last one wins.
			if ( name != null && name.contains(attributeTypeName) ) {
				for (String keyvalue : name.split(";")) {
					if (keyvalue.endsWith(":" + attributeTypeName)) {
						if (keyvalue.split(":").length > 1)
							colorName = keyvalue.split(":")[0];
					}
				}
			}
			KebaColor color = new KebaColor(colorName, widget.getBackgroundField());
			return getAttributeTypeObjectString( attributeTypeRegistry, "newcolor", color );
		}
		
		else if (attribute.equals("DisplayLevel"))
		{
			return getAttributeTypeObjectString( attributeTypeRegistry, "level", widget.getDisplayLevel() );
		} 
		
		else if (attribute.equals("Editable"))
		{
			// Boolean attributes bypass the registry and return the fixed strings "true" or
			// "false".
			if ( widget.isEditable() ) return "true";
			else return "false";
		}
		
		else if (attribute.equals("Enabled"))
		{
			if ( widget.isEnabled() ) return "true";
			else return "false";
		}
		
		else if (attribute.equals("Font"))
		{
			return getAttributeTypeObjectString( attributeTypeRegistry, "font", widget.getFont() );
		}
		
		else if (attribute.equals("Foreground"))
		{
			String attributeTypeName = "Foreground";
			String colorName = null;
			
			// read color name from widget stored in its name (format: "<colorname>:Foreground")
			String name = widget.getName();
			if ( name != null && name.contains(attributeTypeName) ) {
				// Uses the same segment scan, keyed on ":Foreground". Background entries in the
				// same name are ignored because their suffix differs.
				for (String keyvalue : name.split(";")) {
					if (keyvalue.endsWith(":" + attributeTypeName)) {
						if (keyvalue.split(":").length > 1)
							colorName = keyvalue.split(":")[0];
					}
				}
			}
			KebaColor color = new KebaColor(colorName, widget.getForeground());
			return getAttributeTypeObjectString( attributeTypeRegistry, "newcolor", color );
		}
		
		else if (attribute.equals("HelpID"))
		{
			return getAttributeTypeObjectString( attributeTypeRegistry, "string", widget.getHelpID() );
		} 
		
		else if (attribute.equals("InputLevel"))
		{
			return getAttributeTypeObjectString( attributeTypeRegistry, "level", widget.getInputLevel() );
		} 
		
		else if (attribute.equals("AlignmentText"))
		{
			return getAttributeTypeObjectString( attributeTypeRegistry, "justification", widget.getJustificationText() );
		} 
		
		else if (attribute.equals("PostComma"))
		{
			// PostComma and PreComma are read through the ISO getters and formatted as
			// "unsignedinteger". The setter writes the same values through the matching ISO
			// setters.
			return getAttributeTypeObjectString( attributeTypeRegistry, "unsignedinteger", widget.getPostCommaISO() );
		} 
		
		else if (attribute.equals("PreComma"))
		{
			return getAttributeTypeObjectString( attributeTypeRegistry, "unsignedinteger", widget.getPreCommaISO() );
		} 
		
		else if (attribute.equals("PreferredColumns"))
		{
			return getAttributeTypeObjectString( attributeTypeRegistry, "integermin2", widget.getPreferredColumns() );
		} 
		

		else if (attribute.equals("PreferredSizeNumfield"))
		{
			// PreferredSizeNumfield and PreferredSize are both formatted with the "resolution"
			// type. They read the number field's own preferred size and the whole widget's
			// preferred size respectively.
			return getAttributeTypeObjectString( attributeTypeRegistry, "resolution", widget.getPreferredSizeNumfield() );
		} 

		else if (attribute.equals("PreferredSize"))
		{
			return getAttributeTypeObjectString( attributeTypeRegistry, "resolution", widget.getPreferredSize() );
		} 

		else if (attribute.equals("RenderAsTextField"))
		{
			if ( widget.isRenderAsTextField() ) return "true";
			else return "false";
		}

		else if (attribute.equals("UnitVisible"))
		{
			if ( widget.isUnitVisible() ) return "true";
			else return "false";
		}
		
		else if (attribute.equals("RemoveUnit"))
		{
			if ( widget.isUnitRemoved() ) return "true";
			else return "false";
		}

		else if (attribute.equals("UnitFieldWidth"))
		{
			return getAttributeTypeObjectString( attributeTypeRegistry, "unsignedinteger", widget.getUnitFieldWidth() );
		}
		
		// Reached only when no branch matched, so an attribute name that the setter knows but this
		// getter lacks would also end here.
		KePlastBasePlugin.logErrorMessage( getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: "+attribute);
		return null;
	}

	/**
	 * Parses a string into the type the attribute needs and applies it to the widget. It returns
	 * false only for null obj or attribute, for a non-KNumFieldText obj, or for an unknown
	 * attribute name. For every known attribute it returns true, even when parsing gives the wrong
	 * type; in that case it only prints a note to standard output and leaves the widget unchanged.
	 */
	public Boolean setObjectAttributeValue(Object obj, String attribute,
			String value) {
		
		if ( obj == null ) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		
		if ( attribute == null ) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		
		if ( !(obj instanceof KNumFieldText) ) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KNumFieldText!");
			return false;
		}
		
		KNumFieldText widget = (KNumFieldText)obj;
		
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		
		if (attribute.equals("Text")) {
			String attributeTypeName = "Text";
			// The registry's "string" type must yield a String. Any other result, null included,
			// fails the instanceof test and is skipped.
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "string", value );
			if ( !(object instanceof String) ) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof String");
			} else {
				widget.setText( (String)object );
			}
			// Returning true here means the attribute was recognized, not that the value was
			// applied.
			return true;
		}
		
		else if (attribute.equals("TextLabelType")) {
			String attributeTypeName = "TextLabelType";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "varlabeltype2", value );
			if ( !(object instanceof String) ) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof String");
			} else {
				widget.setLabelType( (String)object );
			}
			return true;
		}
		
		else if (attribute.equals("Background")) {
			String attributeTypeName = "Background";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "newcolor", value );
			if (!(object instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof KebaColor");
			} else {
				widget.setBackground( ((KebaColor)object).getColor() );
				// Appends a new "<colorname>:Background" segment on every call and never replaces
				// older ones; the getter keeps the last match. For example, name "n" set to red
				// and then blue becomes "n;red:Background;blue:Background", which reads back as
				// "blue". If the name is still null, string concatenation turns it into the text
				// "null". That leading segment has no ':' and so is ignored by the getter.
				widget.setName( widget.getName() + ";" + ((KebaColor)object).getColorName() + ":" + attributeTypeName );
			}
			return true;
		}	
		
		else if (attribute.equals("BackgroundField")) {
			String attributeTypeName = "BackgroundField";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "newcolor", value );
			if (!(object instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof KebaColor");
			} else {
				widget.setBackgroundField( ((KebaColor)object).getColor() );
				// The name is shared with the Background and Foreground segments. Only the
				// ":BackgroundField" suffix tells this entry apart when it is read back.
				widget.setName( widget.getName() + ";" + ((KebaColor)object).getColorName() + ":" + attributeTypeName );
			}
			return true;
		}		
		
		else if (attribute.equals("DisplayLevel")) {
			String attributeTypeName = "DisplayLevel";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "level", value );
			if (!(object instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Integer");
			} else {
				// The cast unboxes the Integer produced by the "level" type. The instanceof check
				// above ensures it is not null.
				widget.setDisplayLevel( (Integer)object );
			}
			return true;
		}	
		
		else if (attribute.equals("Editable")) {
			String attributeTypeName = "Editable";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "boolean", value );
			if (!(object instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Boolean");
			} else {
				widget.setEditable( (Boolean)object );
			}
			return true;
		}		
		
		else if (attribute.equals("Enabled")) {
			String attributeTypeName = "Enabled";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "boolean", value );
			if (!(object instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Boolean");
			} else {
				widget.setEnabled( (Boolean)object );
			}
			return true;
		}	
		
		else if (attribute.equals("Font")) {
			String attributeTypeName = "Font";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "font", value );
			if (!(object instanceof Font)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Font");
			} else {
				widget.setFont( (Font)object );
			}
			return true;
		}	
		
		else if (attribute.equals("Foreground")) {
			String attributeTypeName = "Foreground";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "newcolor", value );
			if (!(object instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof KebaColor");
			} else {
				widget.setForeground( ((KebaColor)object).getColor() );
				// The color is set on the widget before the name is extended, so both always
				// change together or not at all.
				widget.setName( widget.getName() + ";" + ((KebaColor)object).getColorName() + ":" + attributeTypeName );
			}
			return true;
		}	
		
		else if (attribute.equals("HelpID")) {
			String attributeTypeName = "HelpID";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "string", value );
			if (!(object instanceof String)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof String");
			} else {
				widget.setHelpID( (String)object );
			}
			return true;
		}	
		
		else if (attribute.equals("InputLevel")) {
			String attributeTypeName = "InputLevel";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "level", value );
			if (!(object instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Integer");
			} else {
				widget.setInputLevel( (Integer)object );
			}
			return true;
		}	
		
		else if (attribute.equals("AlignmentText")) {
			String attributeTypeName = "AlignmentText";
			// "justification" values arrive as Integer and go straight to setJustificationText.
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "justification", value );
			if (!(object instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Integer");
			} else {
				widget.setJustificationText( (Integer)object );
			}
			return true;
		}	
		
		else if (attribute.equals("PostComma")) {
			String attributeTypeName = "PostComma";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "unsignedinteger", value );
			if (!(object instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Integer");
			} else {
				widget.setPostCommaISO( (Integer)object );
			}
			return true;
		}	
		
		else if (attribute.equals("PreComma")) {
			String attributeTypeName = "PreComma";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "unsignedinteger", value );
			if (!(object instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Integer");
			} else {
				widget.setPreCommaISO( (Integer)object );
			}
			return true;
		}  
		
		else if (attribute.equals("PreferredColumns")) {
			String attributeTypeName = "PreferredColumns";
			// The "integermin2" type is used for the column count, matching the getter's
			// formatting.
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "integermin2", value );
			if (!(object instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Integer");
			} else {
				widget.setPreferredColumns( (Integer)object );
			}
			return true;
		}  
		
		else if (attribute.equals("PreferredSize")) {
			String attributeTypeName = "PreferredSize";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "resolution", value );
			if (!(object instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Dimension");
			} else {
				widget.setPreferredSize( (Dimension)object );
			}
			return true;
		}  
		
		else if (attribute.equals("PreferredSizeNumfield")) {
			String attributeTypeName = "PreferredSizeNumfield";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "resolution", value );
			if (!(object instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Dimension");
			} else {
				// The setter name here is setPreferredSizeNumField, while the getter uses
				// getPreferredSizeNumfield; both carry the same "resolution" value.
				widget.setPreferredSizeNumField( (Dimension)object );
			}
			return true;
		}  
		
		else if (attribute.equals("RenderAsTextField")) {
			String attributeTypeName = "RenderAsTextField";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "boolean", value );
			if (!(object instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Boolean");
			} else {
				widget.setRenderAsTextField( (Boolean)object );
			}
			return true;
		}	
		
		else if (attribute.equals("UnitVisible")) {
			String attributeTypeName = "UnitVisible";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "boolean", value );
			if (!(object instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Boolean");
			} else {
				widget.setUnitVisible( (Boolean)object );
			}
			return true;
		}	
		
		else if (attribute.equals("RemoveUnit")) {
			String attributeTypeName = "RemoveUnit";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "boolean", value );
			if (!(object instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Boolean");
			} else {
				// Only true calls removeUnit(). A false value leaves the widget as it is, so the
				// getter's isUnitRemoved result cannot be turned back through this attribute.
				if( (Boolean)object )
				widget.removeUnit();
			}
			return true;
		}	
		
		else if (attribute.equals("UnitFieldWidth")) {
			String attributeTypeName = "UnitFieldWidth";
			Object object = getAttributeTypeStringValueObject( attributeTypeRegistry, "unsignedinteger", value );
			if (!(object instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set "+attributeTypeName+": object not instanceof Integer");
			} else {
				widget.setUnitFieldWidth( (Integer)object );
			}
			return true;
		}	
		
		// An unknown attribute is the only recognized-input case that returns false, apart from
		// the argument checks above.
		KePlastBasePlugin.logErrorMessage( getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: "+attribute);
		return false;
	}
	
	/**
	 * Overrides the standard setObjectBounds method to handle special handling 
	 *  concerning the automatic text width calculation and the associated property "_TextWidth"
	 */
	@Override
	public void setObjectBounds(Object obj, Rectangle bounds) {
		// The base class applies the bounds first, so the layout below measures the label at the
		// new size.
		super.setObjectBounds(obj, bounds);
		// Replaces mModel with the model recorded for this widget, or with null if none was
		// recorded. Later uses of mModel therefore see this widget's model, not the one from the
		// latest createObject.
		mModel = mModels.get(obj);
		
		// Nothing is recorded for a widget createObject did not return.
		if ( mModel != null ) {
			if ( mModel.getAttributeValues().containsKey( "Text" ) ) {
				// Only AbsVarLabelWidget instances offer doLayout and getSizeLabel here. For other
				// objects with a "Text" attribute, "_TextWidth" is left as it was.
				if ( obj instanceof AbsVarLabelWidget ) {
					((AbsVarLabelWidget)obj).doLayout();
					// doLayout runs first so the label size is read after layout. The width is
					// turned into a string because the attribute map stores it as text.
					String width = String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width);
					// Compares the old and new widths as strings and writes only on change. For
					// example, a stored "120" with a new width of 120 leaves the map untouched.
					if (!width.equals(mModel.getAttributeValues().get("_TextWidth"))) {
						mModel.getAttributeValues().put("_TextWidth", String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width));
					}
				} 
			} else {
				// Without an explicit "Text" attribute the caption comes from the variable label,
				// so any stored "_TextWidth" is removed.
				mModel.getAttributeValues().removeKey("_TextWidth");
			}
		}
	}
}
