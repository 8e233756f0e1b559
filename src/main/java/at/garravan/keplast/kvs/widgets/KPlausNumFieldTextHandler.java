/*
 * Connects a numeric input widget with a text label and unit to the editor's attribute model.
 * createObject builds the widget from a WidgetInstance, filling text and unit from the attributes
 * of the variable named by "Variable". getObjectAttributeValue and setObjectAttributeValue convert
 * between named string attributes and widget properties through the project's attribute type
 * registry. setObjectBounds applies bounds and writes the measured label width back into the
 * model, so it depends on the widget-to-model entries that createObject stores. Color names are
 * kept inside the widget name as ";name:Attribute" parts, appended by the setter and parsed back
 * by the getter.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.KPlausNumFieldText;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

public class KPlausNumFieldTextHandler extends KvsHandler {

	/** The id. */
	public final static String ID = "keplast.kvs.plausnumfieldtext";
	
	/** The widget model. */
	protected WidgetInstance mModel = null;
	/**
	 * Maps each widget returned by createObject to its model, with weak keys, so an entry
	 * disappears once the widget is no longer referenced elsewhere and needs no explicit removal;
	 * mModel holds only the model most recently created or looked up, while this map serves any
	 * widget.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();
	
	/**
	 * Records the project name first, so later getProject() calls resolve the attribute type
	 * registry of this project. The model is kept in mModels for setObjectBounds, which uses the
	 * model of the widget it is given.
	 */
	public Object createObject(WidgetInstance model, String projectName) {
		setProjectName(projectName);
		this.mModel = model;
		KPlausNumFieldText numfield = new KPlausNumFieldText();
		
		// An explicit "Text" attribute takes priority over the variable label; this flag keeps the
		// label branch below from overwriting it.
		boolean bTextWasSet = false;
		if(model.getAttributeValues().containsKey("Text")) {
			// The attribute value is cast to String, so a "Text" value of any other type throws
			// ClassCastException here.
			numfield.setText((String)model.getAttributeValues().get("Text"));
			bTextWasSet = true;
		}
		
		// Resolves the IEC attributes of the variable referenced by the "Variable" attribute; when
		// this is null the widget keeps its default text and gets no unit.
		IECAttributes iecAttributes = KePlastBasePlugin
				.getVariableIECAttributes(model,
						"Variable",
						projectName);
		if(iecAttributes != null) {
			// should variable label be taken for text
			if(!bTextWasSet) {
				// Label choice: without "TextLabelType" the short label is used; "Long Variable
				// Label" picks the long one and "Short Variable Label" the short one; any other
				// value leaves text null, so the widget text stays unchanged.
				String text = null;
				if(model.getAttributeValues().containsKey(
						"TextLabelType")) {	
					String labelType = (String)model.getAttributeValues().get("TextLabelType");
					if(labelType.equals("Long Variable Label")) {
						text = iecAttributes.getLongText();
					} else if (labelType.equals("Short Variable Label")) {
						text = iecAttributes.getShortText();
					}
				} else {
					text = iecAttributes.getShortText();
				}
				// A null label from the IEC attributes is skipped, leaving whatever text the
				// widget already has.
				if(text != null) {
					numfield.setText(text);
				}
			}
			// The unit comes from the variable even when an explicit "Text" was set, since this
			// check sits outside the bTextWasSet branch.
			if(iecAttributes.getUnitText() != null) {
				numfield.setTextUnit(iecAttributes.getUnitText());
			}
		}
		// Registered before returning so setObjectBounds can later find the model for this exact
		// widget object.
		mModels.put(numfield, model);
		return numfield;
	}
		
	/**
	 * Returns the widget's current value of the named attribute as a string, formatted by the
	 * registry type chosen per attribute (for example "double" for limits, "level" for levels).
	 * Boolean attributes are written directly as "true" or "false". Null arguments, a widget of
	 * another class, or an unknown attribute name log an error and return null; names match
	 * case-sensitively.
	 */
	public String getObjectAttributeValue(Object obj, String attribute) {

		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(obj instanceof KPlausNumFieldText)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KPlausNumFieldText!");
			return null;
		}

		KPlausNumFieldText widget = (KPlausNumFieldText) obj;
		// The registry is fetched on every call for the project recorded by createObject, so the
		// formatting follows that project's attribute types.
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin
				.getDefault().getAttributeTypeRegistry(getProject());

		if (attribute.equals("Text")) {
			String text = widget.getText();
			// A widget text of exactly "???" is reported as an empty string, so that value never
			// reaches the model as the Text attribute.
			if(text != null && text.equals("???")) {
				text = "";
			}
			Object attObj = text;
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"string", attObj);
		}
		else if (attribute.equals("TextLabelType")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"varlabeltype2", 
					widget.getLabelType());
		}
		else if (attribute.equals("Background")) {
			// color name is stored in the widget name as "<colorName>:<attribute>"
			String colorName = null;
			// The name is split on ';' and the last part ending in ":" and the key is used. For example,
			// "w;red:Background" splits into "w" and "red:Background", giving colorName "red". With
			// no matching part colorName stays null.
			String name = widget.getName();
			if(name != null && name.contains("Background")) {
				String[] nameParts = 
					name.split(";");
				for(String namePart : nameParts) {
					// The match requires the part to end with ":Background", so a part such as
					// "blue:BackgroundField" passes the contains check above but is not taken as
					// the Background color.
					if(namePart.endsWith(":" + "Background")) {
						String[] colorNamePart = namePart.split(":");
						if(colorNamePart.length > 1) {
							colorName = namePart.split(":")[0];
						}
					}
				}
			}
			// KebaColor pairs the parsed name, which may be null, with the widget's actual color;
			// the registry then formats both under the "newcolor" type.
			KebaColor kebaColor = new KebaColor(colorName,widget.getBackground());
			Object attObj = kebaColor;
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"newcolor", attObj);
		}
		else if (attribute.equals("BackgroundField")) {
			// Same name parsing as for Background but keyed by "BackgroundField":
			// "w;blue:BackgroundField" gives colorName "blue"; parts without that suffix are
			// ignored.
			String colorName = null;
			String name = widget.getName();
			if(name != null && name.contains("BackgroundField")) {
				String[] nameParts = 
					name.split(";");
				for(String namePart : nameParts) {
					if(namePart.endsWith(":" + "BackgroundField")) {
						String[] colorNamePart = namePart.split(":");
						if(colorNamePart.length > 1) {
							colorName = namePart.split(":")[0];
						}
					}
				}
			}
			KebaColor kebaColor = new KebaColor(colorName,widget.getBackgroundField());
			Object attObj = kebaColor;
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"newcolor", attObj);
		}
		else if (attribute.equals("DisplayLevel")) {
			Object attObj = widget.getDisplayLevel();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"level", attObj);
		}
		else if (attribute.equals("Editable")) {
			// Editable, like the other boolean attributes here, skips the registry and is returned
			// as a literal string.
			if(widget.isEditable()) { return "true"; }
			return "false";
		}
		else if (attribute.equals("Enabled")) {
			if(widget.isEnabled()) { return "true"; }
			return "false";
		}
		else if (attribute.equals("Tolerance")) {
			Object attObj = widget.getTolerance();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"double", attObj);
		}
		else if (attribute.equals("LowerLimit")) {
			Object attObj = widget.getLowerLimitValue();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"double", attObj);
		}
		else if (attribute.equals("UpperLimit")) {
			Object attObj = widget.getUpperLimitValue();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"double", attObj);
		}
		else if (attribute.equals("UseLowerTolerance")) {
			if(widget.isUseLowerTolerance()) { return "true"; }
			return "false";
		}
		else if (attribute.equals("UseUpperTolerance")) {
			if(widget.isUseUpperTolerance()) { return "true"; }
			return "false";
		}
		else if (attribute.equals("Font")) {
			Object attObj = widget.getFont();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"font", attObj);
		}
		else if (attribute.equals("Foreground")) {
			// Same name parsing keyed by "Foreground": for "w;red:Background;black:Foreground"
			// only the last part matches, giving colorName "black".
			String colorName = null;
			String name = widget.getName();
			if(name != null && name.contains("Foreground")) {
				String[] nameParts = 
					name.split(";");
				for(String namePart : nameParts) {
					if(namePart.endsWith(":" + "Foreground")) {
						String[] colorNamePart = namePart.split(":");
						if(colorNamePart.length > 1) {
							colorName = namePart.split(":")[0];
						}
					}
				}
			}
			KebaColor kebaColor = new KebaColor(colorName, widget.getForeground());
			Object attObj = kebaColor;
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"newcolor", attObj);
		}
		else if (attribute.equals("HelpID")) {
			Object attObj = widget.getHelpID();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"string", attObj);
		}
		else if (attribute.equals("InputLevel")) {
			Object attObj = widget.getInputLevel();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"level", attObj);
		}
		
		else if (attribute.equals("AlignmentText")) {
			Object attObj = widget.getJustificationText();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"justification", attObj);
		}
		
		else if (attribute.equals("PostComma")) {
			// PreComma and PostComma are read through the ISO getters, matching the ISO setters
			// used in setObjectAttributeValue.
			Object attObj = widget.getPostCommaISO();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"unsignedinteger", attObj);
		}
		else if (attribute.equals("PreComma")) {
			Object attObj = widget.getPreCommaISO();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"unsignedinteger", attObj);
		}
		else if (attribute.equals("PreferredColumns")) {
			Object attObj = widget.getPreferredColumns();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"integermin2", attObj);
		}
		
		else if (attribute.equals("PreferredSizeNumfield")) {
			Object attObj = widget.getPreferredSizeNumfield();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"resolution", attObj);
		}
		else if (attribute.equals("PreferredSize")) {
			Object attObj = widget.getPreferredSize();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"resolution", attObj);
		}
		else if (attribute.equals("UnitVisible")) {
			if(widget.isUnitVisible()) { return "true"; }
			return "false";
		}
		else if (attribute.equals("RemoveUnit")) {
			// RemoveUnit reports whether the unit has already been removed, not a stored flag set
			// by the setter.
			if(widget.isUnitRemoved()) { return "true"; }
			return "false";
		}
		else if (attribute.equals("UnitFieldWidth")) {
			Object attObj = widget.getUnitFieldWidth();
			return getAttributeTypeObjectString(attributeTypeRegistry, 
					"unsignedinteger", attObj);
		}
		
		
		// Reached only when no branch matched the attribute name.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
				+ ": getObjectAttributeValue: no attribute found: " + attribute);
		return null;
	}


	/**
	 * Converts the string value to a typed object through the registry and applies it to the
	 * widget when the object has the expected class. Every recognized attribute returns true even
	 * when conversion fails; then only a message is printed to standard output and the widget is
	 * left unchanged. False is returned only for null arguments, a widget of another class, or an
	 * unknown attribute, so true means "attribute known" rather than "value applied".
	 */
	public Boolean setObjectAttributeValue(Object obj,String attribute, String value) {

		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		if (!(obj instanceof KPlausNumFieldText)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KPlausNumFieldText!");
			return false;
		}

		KPlausNumFieldText widget = (KPlausNumFieldText) obj;
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin
				.getDefault().getAttributeTypeRegistry(getProject());

		if (attribute.equals("Text")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"string", value);
			// A failed conversion, including a null result, fails this instanceof check, so
			// nothing is set but true is still returned.
			if (!(attributeValueObject instanceof String)) {
				System.out.println("setObjectAttributeValue: set Text"
						+ ": object not instanceof String");
			} else {
				String text = (String)attributeValueObject;
				widget.setText(text);
			}
			return true;
		}
		
		else if (attribute.equals("TextLabelType")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"varlabeltype2", value);
			// Label type is converted with the "varlabeltype2" type, the same one the getter uses,
			// so a value read and written back round-trips.
			if (!(attributeValueObject instanceof String)) {
				System.out.println("setObjectAttributeValue: set TextLabelType"
						+ ": object not instanceof String");
			} else {
				String text = (String)attributeValueObject;
				widget.setLabelType(text);
			}
			return true;
		}
		
		else if (attribute.equals("Background")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"newcolor", value);
			if (!(attributeValueObject instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set Background"
						+ ": object not instanceof KebaColor");
			} else {
				widget.setBackground(((KebaColor)attributeValueObject).getColor());
				// The color name is kept by appending ";<colorName>:Background" to the widget
				// name, which getObjectAttributeValue reads back. Each call appends another part
				// and never replaces an earlier one, so the last matching part found by the
				// getter is the one that counts.
				widget.setName(widget.getName() + ";" + ((KebaColor)attributeValueObject).getColorName() 
						+ ":" + "Background");
			}
			return true;
		}
		
		else if (attribute.equals("BackgroundField")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"newcolor", value);
			if (!(attributeValueObject instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set BackgroundField"
						+ ": object not instanceof KebaColor");
			} else {
				// The color name is appended the same way as for Background, so the widget name
				// grows with every BackgroundField change.
				widget.setBackgroundField(((KebaColor)attributeValueObject).getColor());
				widget.setName(widget.getName() + ";" + ((KebaColor)attributeValueObject).getColorName() 
						+ ":" + "BackgroundField");
			}
			return true;
		}
		
		else if (attribute.equals("DisplayLevel")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"level", value);
			// The "level" type is expected to yield an Integer; any other result leaves the
			// display level unchanged.
			if (!(attributeValueObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set DisplayLevel"
						+ ": object not instanceof Integer");
			} else {
				widget.setDisplayLevel((Integer)attributeValueObject);
			}
			return true;
		}
		
		else if (attribute.equals("Editable")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"boolean", value);
			if (!(attributeValueObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set Editable"
						+ ": object not instanceof Boolean");
			} else {
				widget.setEditable((Boolean)attributeValueObject);
			}
			return true;
		}
		
		else if (attribute.equals("Enabled")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"boolean", value);
			if (!(attributeValueObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set Enabled"
						+ ": object not instanceof Boolean");
			} else {
				widget.setEnabled((Boolean)attributeValueObject);
			}
			return true;
		}
		
		else if (attribute.equals("Tolerance")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"double", value);
			if (!(attributeValueObject instanceof Double)) {
				System.out.println("setObjectAttributeValue: set Tolerance"
						+ ": object not instanceof Double");
			} else {
				widget.setTolerance((Double)attributeValueObject);
			}
			return true;
		}
		
		else if (attribute.equals("LowerLimit")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"double", value);
			if (!(attributeValueObject instanceof Double)) {
				System.out.println("setObjectAttributeValue: set LowerLimit"
						+ ": object not instanceof Double");
			} else {
				// Written through setLowerLimit but read back through getLowerLimitValue in the
				// getter; the upper limit follows the same pairing.
				widget.setLowerLimit((Double)attributeValueObject);
			}
			return true;
		}
		
		else if (attribute.equals("UpperLimit")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"double", value);
			if (!(attributeValueObject instanceof Double)) {
				System.out.println("setObjectAttributeValue: set UpperLimit"
						+ ": object not instanceof Double");
			} else {
				widget.setUpperLimit((Double)attributeValueObject);
			}
			return true;
		}
		
		else if (attribute.equals("UseLowerTolerance")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"boolean", value);
			if (!(attributeValueObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set UseLowerTolerance"
						+ ": object not instanceof Boolean");
			} else {
				widget.setUseLowerTolerance((Boolean)attributeValueObject);
			}
			return true;
		}
		
		else if (attribute.equals("UseUpperTolerance")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"boolean", value);
			if (!(attributeValueObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set UseUpperTolerance"
						+ ": object not instanceof Boolean");
			} else {
				widget.setUseUpperTolerance((Boolean)attributeValueObject);
			}
			return true;
		}
		
		else if (attribute.equals("Font")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"font", value);
			if (!(attributeValueObject instanceof Font)) {
				System.out.println("setObjectAttributeValue: set Font"
						+ ": object not instanceof Font");
			} else {
				widget.setFont((Font)attributeValueObject);
			}
			return true;
		}
		
		else if (attribute.equals("Foreground")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"newcolor", value);
			if (!(attributeValueObject instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set Foreground"
						+ ": object not instanceof KebaColor");
			} else {
				widget.setForeground(((KebaColor)attributeValueObject).getColor());				
				// Appends ";<colorName>:Foreground" so the getter can recover the name; earlier
				// Foreground parts stay in the name and the last one wins.
				widget.setName(widget.getName() + ";" + ((KebaColor)attributeValueObject).getColorName() 
						+ ":" + "Foreground");
			}
			return true;
		}
		
		else if (attribute.equals("HelpID")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"string", value);
			if (!(attributeValueObject instanceof String)) {
				System.out.println("setObjectAttributeValue: set HelpID"
						+ ": object not instanceof String");
			} else {
				widget.setHelpID((String)attributeValueObject);
			}
			return true;
		}
		
		else if (attribute.equals("InputLevel")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"level", value);
			if (!(attributeValueObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set InputLevel"
						+ ": object not instanceof Integer");
			} else {
				widget.setInputLevel((Integer)attributeValueObject);
			}
			return true;
		}
		
		else if (attribute.equals("AlignmentText")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"justification", value);
			// The "justification" type must produce an Integer, which is passed on unchanged as
			// the text justification.
			if (!(attributeValueObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set AlignmentText"
						+ ": object not instanceof Integer");
			} else {
				widget.setJustificationText((Integer)attributeValueObject);
			}
			return true;
		}
		else if (attribute.equals("PostComma")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"unsignedinteger", value);
			if (!(attributeValueObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set PostComma"
						+ ": object not instanceof Integer");
			} else {
				widget.setPostCommaISO((Integer)attributeValueObject);
			}
			return true;
		}
		else if (attribute.equals("PreComma")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"unsignedinteger", value);
			if (!(attributeValueObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set PreComma"
						+ ": object not instanceof Integer");
			} else {
				widget.setPreCommaISO((Integer)attributeValueObject);
			}
			return true;
		}
		
		else if (attribute.equals("PreferredColumns")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"integermin2", value);
			if (!(attributeValueObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set PreferredColumns"
						+ ": object not instanceof Integer");
			} else {
				// The "integermin2" type is used for both reading and writing the preferred column
				// count.
				widget.setPreferredColumns((Integer)attributeValueObject);
			}
			return true;
		}
		
		else if (attribute.equals("PreferredSize")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"resolution", value);
			if (!(attributeValueObject instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set PreferredSize"
						+ ": object not instanceof Dimension");
			} else {
				widget.setPreferredSize((Dimension)attributeValueObject);
			}
			return true;
		}
		else if (attribute.equals("PreferredSizeNumfield")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"resolution", value);
			if (!(attributeValueObject instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set PreferredSizeNumfield"
						+ ": object not instanceof Dimension");
			} else {
				widget.setPreferredSizeNumfield((Dimension)attributeValueObject);
			}
			return true;
		}
		else if (attribute.equals("UnitVisible")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"boolean", value);
			if (!(attributeValueObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set UnitVisible" + 
						": object not instanceof Boolean");
			} else {
				widget.setUnitVisible((Boolean)attributeValueObject);
			}
			return true;
		}
		else if (attribute.equals("RemoveUnit")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"boolean", value);
			if (!(attributeValueObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set RemoveUnit" + 
						": object not instanceof Boolean");
			} else {
				// Only true triggers removeUnit; a false value changes nothing, so a removed unit
				// is not restored through this attribute.
				if((Boolean)attributeValueObject) {
					widget.removeUnit();
				}
			}
			return true;
		}
		else if (attribute.equals("UnitFieldWidth")) {
			Object attributeValueObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, 
					"unsignedinteger", value);
			if (!(attributeValueObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set UnitFieldWidth" + 
						": object not instanceof Integer");
			} else {
				// The unit field width uses the "unsignedinteger" type, like PreComma and
				// PostComma.
				widget.setUnitFieldWidth((Integer)attributeValueObject);
			}
			return true;
		}
		
		
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
				+ ": setObjectAttributeValue: no attribute found: " + attribute);
		// An unrecognized attribute is the only case after the checks above that returns false.
		return false;
	}

	@Override
	public void setObjectBounds(Object obj, Rectangle bounds) {
		// The base class applies the bounds first, so the layout measured below reflects the new
		// size.
		super.setObjectBounds(obj, bounds);
		// Overwrites the shared mModel with the model of this widget, so after this call mModel
		// refers to the widget last resized.
		mModel = mModels.get(obj);
		
		// mModel is null for a widget createObject did not return, and then only the bounds are
		// applied.
		if(mModel != null) {
			if(mModel.getAttributeValues().containsKey("Text")) {
				// Only AbsVarLabelWidget instances are measured; doLayout runs first so
				// getSizeLabel returns the label size for the current bounds.
				if(obj instanceof AbsVarLabelWidget) {
					((AbsVarLabelWidget)obj).doLayout();
					String width = String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width);
					// The model is written only when the width string changes: a label 84 pixels
					// wide gives "84", and if "_TextWidth" already holds "84" no put happens.
					if(!width.equals(mModel.getAttributeValues().get("_TextWidth"))) {
						mModel.getAttributeValues().put("_TextWidth",
							String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width));
					}
				}
			} else {
				// Without a "Text" attribute any stored label width is dropped from the model.
				mModel.getAttributeValues().removeKey("_TextWidth");
			}
		}
	}
}
