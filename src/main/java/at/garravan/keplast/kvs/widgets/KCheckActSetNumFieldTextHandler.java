/*
 * Builds KCheckActSetNumFieldText widgets from a WidgetInstance model and converts named
 * attributes between the widget's properties and their string form, using the project's attribute
 * type registry. createObject takes the label text from an explicit "Text" attribute or from the
 * labels of the "VariableText" or "Variable" variables, takes the unit text from "Variable", and
 * records each widget against its model in a weak map. The attribute getter and setter both
 * dispatch on the attribute name. For color attributes, the setter appends the color name to the
 * widget's name string and the getter parses it back out. setObjectBounds looks up the model again
 * through the map and stores the measured label width under "_TextWidth".
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.special.KCheckActSetNumFieldText;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Handler for the check/actual/set numeric field widget. Registry lookups in the getter and setter
 * use the project returned by the inherited getProject().
 */
public class KCheckActSetNumFieldTextHandler extends KvsHandler {
	public static final String ID = "keplast.kvs.checkactsetnumfieldtext";
	/**
	 * This is the model passed to the most recent createObject call. setObjectBounds sets it to the
	 * model of the object it is given, from mModels, and writes "_TextWidth" into that model.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Maps each widget returned by createObject to the model it was built from. Weak keys let an
	 * entry drop once its widget is no longer reachable, so a lookup yields null for objects not
	 * created here or already collected.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();

	/**
	 * Text comes from the first source that yields a non-null value: the "Text" attribute, then a
	 * label of the "VariableText" variable, then a label of the "Variable" variable. The unit text
	 * comes from "Variable" even when the text came from elsewhere. The widget is registered in
	 * mModels before it is returned.
	 */
	public Object createObject(WidgetInstance model, String projectName) {
		setProjectName(projectName);
		mModel = model;
		KCheckActSetNumFieldText numfield = new KCheckActSetNumFieldText();
		boolean bTextWasSet = false;
		// An explicit Text attribute always wins. Its value is cast to String, so the model must
		// store a String under this key.
		if (model.getAttributeValues().containsKey("Text")) {
			numfield.setText((String) model.getAttributeValues().get("Text"));
			bTextWasSet = true;
		}
		IECAttributes iecAttributes = null;
		if (!bTextWasSet) {
			// Only consulted when no explicit Text exists; a null result skips this source
			// entirely.
			iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableText", projectName);
			if (iecAttributes != null) {
				String textLabel = null;
				// TextLabelType picks the label: "Long Variable Label" gives the long text, "Short
				// Variable Label" the short text, and a missing key defaults to the short text.
				// Any other value leaves textLabel null.
				if (model.getAttributeValues().containsKey("TextLabelType")) {
					String labelType = (String) model.getAttributeValues().get("TextLabelType");
					if (labelType.equals("Long Variable Label")) {
						textLabel = iecAttributes.getLongText();
					} else if (labelType.equals("Short Variable Label")) {
						textLabel = iecAttributes.getShortText();
					}
				} else {
					textLabel = iecAttributes.getShortText();
				}
				// A null label leaves bTextWasSet false, so the "Variable" lookup below still gets
				// a chance to supply the text.
				if (textLabel != null) {
					numfield.setText(textLabel);
					bTextWasSet = true;
				}
			}
		}
		// Fetched unconditionally because the unit text below is taken from this variable whether
		// or not the text is already set.
		iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "Variable", projectName);
		if (iecAttributes != null) {
			// Same long/short selection as for VariableText, applied only as the last fallback.
			// bTextWasSet is not updated here because nothing reads it afterwards.
			if (!bTextWasSet) {
				String textLabel = null;
				if (model.getAttributeValues().containsKey("TextLabelType")) {
					String labelType = (String) model.getAttributeValues().get("TextLabelType");
					if (labelType.equals("Long Variable Label")) {
						textLabel = iecAttributes.getLongText();
					} else if (labelType.equals("Short Variable Label")) {
						textLabel = iecAttributes.getShortText();
					}
				} else {
					textLabel = iecAttributes.getShortText();
				}
				if (textLabel != null) {
					numfield.setText(textLabel);
				}
			}
			// The unit is only set when the variable defines one; otherwise the widget keeps
			// whatever unit it had.
			if (iecAttributes.getUnitText() != null) {
				numfield.setTextUnit(iecAttributes.getUnitText());
			}
		}
		// This registration is what lets setObjectBounds find the model later for the "_TextWidth"
		// update.
		mModels.put(numfield, model);
		return numfield;
	}

	/**
	 * Returns the attribute's string form, mostly via the registry type named in each branch.
	 * Boolean attributes are answered directly as "true" or "false". A null obj or attribute, a
	 * non-KCheckActSetNumFieldText object, or an unknown attribute name each log an error and
	 * return null.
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
		if (!(obj instanceof KCheckActSetNumFieldText)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KCheckActSetNumFieldText!");
			return null;
		}
		KCheckActSetNumFieldText widget = (KCheckActSetNumFieldText) obj;
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault()
				.getAttributeTypeRegistry(getProject());

		if (attribute.equals("Text")) {
			String text = widget.getText();
			// A widget whose text is exactly "???" reports an empty Text attribute instead.
			if ((text != null) && (text.equals("???"))) {
				text = "";
			}
			return getAttributeTypeObjectString(attributeTypeRegistry, "string", text);
		}
		if (attribute.equals("TextLabelType")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "varlabeltype2", widget.getLabelType());
		}
		// attributeTypeName serves both as the attribute name to match and as the suffix searched
		// for in the widget's name list.
		String attributeTypeName = "Background";
		if (attribute.equals(attributeTypeName)) {
			String name = null;
			String names = widget.getName();
			// contains is a substring prefilter, so a name holding "Red:BackgroundField" passes
			// for "Background" too. The endsWith test in the loop then rejects that entry, because
			// it does not end in ":Background".
			if ((names != null) && (names.contains(attributeTypeName))) {
				// The widget name serves as a ';'-separated list of "colorName:AttributeName"
				// entries, which the color setters append. The last entry ending in ":" and the
				// attribute name decides the color name. For example,
				// "x;Red:Background;Blue:Foreground" gives "Red" for Background and "Blue" for
				// Foreground.
				for (String str : names.split(";")) {
					if (str.endsWith(":" + attributeTypeName)) {
						// The color name is the text before the first ':'. For example,
						// "a:b:Background" yields "a" and ":Background" yields "". A later
						// matching entry overwrites an earlier one.
						if (str.split(":").length > 1) {
							name = str.split(":")[0];
							continue;
						}
						name = null;
					}
				}
			}
			// With no matching entry the name stays null and the KebaColor carries only the
			// widget's actual background color.
			KebaColor kebaColor = new KebaColor(name, widget.getBackground());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
		}
		// Same name-list parsing as Background, paired with the color of the number field's
		// background.
		attributeTypeName = "BackgroundField";
		if (attribute.equals(attributeTypeName)) {
			String name = null;
			String names = widget.getName();
			if ((names != null) && (names.contains(attributeTypeName))) {
				for (String str : names.split(";")) {
					if (str.endsWith(":" + attributeTypeName)) {
						if (str.split(":").length > 1) {
							name = str.split(":")[0];
							continue;
						}
						name = null;
					}
				}
			}
			KebaColor kebaColor = new KebaColor(name, widget.getBackgroundField());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
		}
		// The LineColor attribute is backed by the widget's color bar.
		attributeTypeName = "LineColor";
		if (attribute.equals(attributeTypeName)) {
			String name = null;
			String names = widget.getName();
			if ((names != null) && (names.contains(attributeTypeName))) {
				for (String str : names.split(";")) {
					if (str.endsWith(":" + attributeTypeName)) {
						if (str.split(":").length > 1) {
							name = str.split(":")[0];
							continue;
						}
						name = null;
					}
				}
			}
			KebaColor kebaColor = new KebaColor(name, widget.getColorBar());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
		}
		// Display and input levels are converted through the registry's "level" type.
		if (attribute.equals("DisplayLevel")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getDisplayLevel());
		}
		// Editable, Enabled and EnabledCheckBox bypass the registry and return the literal boolean
		// strings.
		if (attribute.equals("Editable")) {
			if (widget.isEditable()) {
				return "true";
			}
			return "false";
		}
		if (attribute.equals("Enabled")) {
			if (widget.isEnabled()) {
				return "true";
			}
			return "false";
		}
		if (attribute.equals("EnabledCheckBox")) {
			if (widget.isEnabledChkBox()) {
				return "true";
			}
			return "false";
		}
		if (attribute.equals("Font")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "font", widget.getFont());
		}
		attributeTypeName = "Foreground";
		if (attribute.equals(attributeTypeName)) {
			String name = null;
			String names = widget.getName();
			if ((names != null) && (names.contains(attributeTypeName))) {
				for (String str : names.split(";")) {
					if (str.endsWith(":" + attributeTypeName)) {
						if (str.split(":").length > 1) {
							name = str.split(":")[0];
							continue;
						}
						name = null;
					}
				}
			}
			KebaColor kebaColor = new KebaColor(name, widget.getForeground());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
		}
		if (attribute.equals("HelpID")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "string", widget.getHelpID());
		}
		if (attribute.equals("InputLevel")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getInputLevel());
		}
		// The AlignmentText attribute is read from the widget's text justification value.
		if (attribute.equals("AlignmentText")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "justification", widget.getJustificationText());
		}
		// PostComma and PreComma read the ISO-named getters and use the "unsignedinteger" type.
		if (attribute.equals("PostComma")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "unsignedinteger", widget.getPostCommaISO());
		}
		if (attribute.equals("PreComma")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "unsignedinteger", widget.getPreCommaISO());
		}
		if (attribute.equals("PreferredColumns")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "integermin2", widget.getPreferredColumns());
		}
		// Both size attributes use the "resolution" type. One reads the number field's preferred
		// size, the other the whole widget's.
		if (attribute.equals("PreferredSizeNumField")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSizeNumfield());
		}
		if (attribute.equals("PreferredSize")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSize());
		}
		if (attribute.equals("VisibleBar")) {
			if (widget.isVisibleBarAct()) {
				return "true";
			}
			return "false";
		}
		if (attribute.equals("UnitVisible")) {
			if (widget.isUnitVisible()) {
				return "true";
			}
			return "false";
		}
		// Reports whether the widget's unit has been removed, the state that the RemoveUnit setter
		// changes.
		if (attribute.equals("RemoveUnit")) {
			if (widget.isUnitRemoved()) {
				return "true";
			}
			return "false";
		}
		if (attribute.equals("OrderActSet")) {
			if (widget.isOrderActSet()) {
				return "true";
			}
			return "false";
		}
		if (attribute.equals("EnableFieldByCheckBox")) {
			if (widget.isEnabledFieldByChkBox()) {
				return "true";
			}
			return "false";
		}
		// The ModeBar value goes through the registry's "modebar" type.
		if (attribute.equals("ModeBar")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "modebar", widget.getModeBar());
		}
		if (attribute.equals("UnitFieldWidth")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "unsignedinteger", widget.getUnitFieldWidth());
		}
		// Any name not matched above is logged and reported as null.
		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": "
				+ "getObjectAttributeValue: no attribute found: " + attribute);

		return null;
	}

	/**
	 * Converts value with the registry type for the named attribute and applies it to the widget.
	 * It returns false for a null obj or attribute, a non-KCheckActSetNumFieldText object, or an
	 * unknown attribute. It returns true for every recognized attribute, even when the converted
	 * value has the wrong type; that case is only printed and leaves the widget unchanged.
	 */
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		if (!(obj instanceof KCheckActSetNumFieldText)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KCheckActSetNumFieldText!");
			return false;
		}
		KCheckActSetNumFieldText widget = (KCheckActSetNumFieldText) obj;
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault()
				.getAttributeTypeRegistry(getProject());
		// Holds the registry's conversion of value. Each branch checks it with instanceof before
		// use, so a null or mistyped result never reaches the widget.
		Object javaObjectAttributeObject = null;
		String attributeTypeName = "Text";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "string", value);
			if (!(javaObjectAttributeObject instanceof String)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof String");
			} else {
				widget.setText((String) javaObjectAttributeObject);
			}
			return true;
		}
		attributeTypeName = "TextLabelType";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "varlabeltype2",
					value);
			if (!(javaObjectAttributeObject instanceof String)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof String");
			} else {
				widget.setLabelType((String) javaObjectAttributeObject);
			}
			return true;
		}
		attributeTypeName = "Background";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
			if (!(javaObjectAttributeObject instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof KebaColor");
			} else {
				// After setting the color, an entry "colorName:Background" is appended to the
				// widget name. Each set adds one entry and the getter takes the last match. For
				// example, setting Red and then Blue on name "n" gives
				// "n;Red:Background;Blue:Background", which reads back as "Blue".
				widget.setBackground(((KebaColor) javaObjectAttributeObject).getColor());

				widget.setName(
						widget.getName() + ";" + ((KebaColor) javaObjectAttributeObject).getColorName() + ":"
								+ attributeTypeName);
			}
			return true;
		}
		attributeTypeName = "BackgroundField";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
			if (!(javaObjectAttributeObject instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof KebaColor");
			} else {
				// Same pattern as Background: apply the color, then append a
				// "colorName:BackgroundField" entry for the getter to find.
				widget.setBackgroundField(((KebaColor) javaObjectAttributeObject).getColor());
				widget.setName(
						widget.getName() + ";" + ((KebaColor) javaObjectAttributeObject).getColorName() + ":"
								+ attributeTypeName);
			}
			return true;
		}
		attributeTypeName = "LineColor";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
			if (!(javaObjectAttributeObject instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof KebaColor");
			} else {
				// LineColor is applied to the color bar and recorded in the name list under its
				// own suffix.
				widget.setColorBar(((KebaColor) javaObjectAttributeObject).getColor());
				widget.setName(
						widget.getName() + ";" + ((KebaColor) javaObjectAttributeObject).getColorName() + ":"
								+ attributeTypeName);
			}
			return true;
		}
		attributeTypeName = "DisplayLevel";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);
			if (!(javaObjectAttributeObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Integer");
			} else {
				// The level types convert to Integer and are unboxed for the widget's int setters.
				widget.setDisplayLevel(((Integer) javaObjectAttributeObject).intValue());
			}
			return true;
		}
		attributeTypeName = "Editable";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
			if (!(javaObjectAttributeObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Boolean");
			} else {
				// The boolean attributes in this group map one-to-one onto the widget's boolean
				// setters.
				widget.setEditable(((Boolean) javaObjectAttributeObject).booleanValue());
			}
			return true;
		}
		attributeTypeName = "Enabled";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
			if (!(javaObjectAttributeObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Boolean");
			} else {
				widget.setEnabled(((Boolean) javaObjectAttributeObject).booleanValue());
			}
			return true;
		}
		attributeTypeName = "EnabledCheckBox";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
			if (!(javaObjectAttributeObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Boolean");
			} else {
				widget.setEnabledChkBox(((Boolean) javaObjectAttributeObject).booleanValue());
			}
			return true;
		}
		attributeTypeName = "Font";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "font", value);
			if (!(javaObjectAttributeObject instanceof Font)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Font");
			} else {
				// The font type converts to a java.awt.Font that is passed straight to the widget.
				widget.setFont((Font) javaObjectAttributeObject);
			}
			return true;
		}
		attributeTypeName = "Foreground";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
			if (!(javaObjectAttributeObject instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof KebaColor");
			} else {
				widget.setForeground(((KebaColor) javaObjectAttributeObject).getColor());
				widget.setName(
						widget.getName() + ";" + ((KebaColor) javaObjectAttributeObject).getColorName() + ":"
								+ attributeTypeName);
			}
			return true;
		}
		attributeTypeName = "HelpID";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "string", value);
			if (!(javaObjectAttributeObject instanceof String)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof String");
			} else {
				// HelpID is stored as the converted plain string.
				widget.setHelpID((String) javaObjectAttributeObject);
			}
			return true;
		}
		attributeTypeName = "InputLevel";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);
			if (!(javaObjectAttributeObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Integer");
			} else {
				widget.setInputLevel(((Integer) javaObjectAttributeObject).intValue());
			}
			return true;
		}
		attributeTypeName = "AlignmentText";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "justification",
					value);
			if (!(javaObjectAttributeObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Integer");
			} else {
				// The justification type yields an Integer code, the same value the getter reads
				// back.
				widget.setJustificationText(((Integer) javaObjectAttributeObject).intValue());
			}
			return true;
		}
		attributeTypeName = "PostComma";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry,
					"unsignedinteger", value);
			if (!(javaObjectAttributeObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Integer");
			} else {
				// Decimal digit counts after and before the comma go through the unsigned integer
				// type.
				widget.setPostCommaISO(((Integer) javaObjectAttributeObject).intValue());
			}
			return true;
		}
		attributeTypeName = "PreComma";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry,
					"unsignedinteger", value);
			if (!(javaObjectAttributeObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Integer");
			} else {
				widget.setPreCommaISO(((Integer) javaObjectAttributeObject).intValue());
			}
			return true;
		}
		attributeTypeName = "PreferredColumns";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "integermin2",
					value);
			if (!(javaObjectAttributeObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Integer");
			} else {
				// PreferredColumns uses the "integermin2" type, so its range is whatever that
				// registry type accepts.
				widget.setPreferredColumns(((Integer) javaObjectAttributeObject).intValue());
			}
			return true;
		}
		attributeTypeName = "PreferredSize";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry,
					"resolution", value);
			if (!(javaObjectAttributeObject instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Dimension");
			} else {
				// Both size attributes expect a Dimension from the "resolution" type.
				widget.setPreferredSize((Dimension) javaObjectAttributeObject);
			}
			return true;
		}
		attributeTypeName = "PreferredSizeNumField";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry,
					"resolution", value);
			if (!(javaObjectAttributeObject instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Dimension");
			} else {
				widget.setPreferredSizeNumField((Dimension) javaObjectAttributeObject);
			}
			return true;
		}
		attributeTypeName = "VisibleBar";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
			if (!(javaObjectAttributeObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Boolean");
			} else {
				widget.setVisibleBarAct(((Boolean) javaObjectAttributeObject).booleanValue());
			}
			return true;
		}
		attributeTypeName = "UnitVisible";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
			if (!(javaObjectAttributeObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Boolean");
			} else {
				widget.setUnitVisible(((Boolean) javaObjectAttributeObject).booleanValue());
			}
			return true;
		}
		attributeTypeName = "RemoveUnit";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
			if (!(javaObjectAttributeObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Boolean");
			} else if (((Boolean) javaObjectAttributeObject).booleanValue()) {
				widget.removeUnit();
			}
			return true;
		}
		attributeTypeName = "OrderActSet";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
			if (!(javaObjectAttributeObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Boolean");
			} else {
				// OrderActSet and EnableFieldByCheckBox are plain boolean flags passed through.
				widget.setOrderActSet(((Boolean) javaObjectAttributeObject).booleanValue());
			}
			return true;
		}
		attributeTypeName = "EnableFieldByCheckBox";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
			if (!(javaObjectAttributeObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Boolean");
			} else {
				widget.setEnableFieldByCheckBox(((Boolean) javaObjectAttributeObject).booleanValue());
			}
			return true;
		}
		attributeTypeName = "ModeBar";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "modebar", value);
			if (!(javaObjectAttributeObject instanceof String)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof String");
			} else {
				// The mode bar value stays a String after conversion through the "modebar" type.
				widget.setModeBar((String) javaObjectAttributeObject);
			}
			return true;
		}
		attributeTypeName = "UnitFieldWidth";
		if (attribute.equals(attributeTypeName)) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry,
					"unsignedinteger", value);
			if (!(javaObjectAttributeObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName
						+ ": object not instanceof Integer");
			} else {
				// The unit field width is converted as an unsigned integer.
				widget.setUnitFieldWidth(((Integer) javaObjectAttributeObject).intValue());
			}
			return true;
		}
		// An unmatched attribute name is logged and reported with false.
		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": "
				+ "setObjectAttributeValue: no attribute found: " + attribute);
		return false;
	}

	/**
	 * After applying the bounds, this keeps the model's "_TextWidth" in step with the label width
	 * while the model has a "Text" attribute, and removes it otherwise. For example, a measured
	 * label width of 84 stores "84", and a later call measuring 84 again writes nothing.
	 */
	@Override
	public void setObjectBounds(Object obj, Rectangle bounds) {
		// The super call runs first, so the layout below sees whatever bounds it applies.
		super.setObjectBounds(obj, bounds);
		// This overwrites mModel with the model of this object; it is null when the object is
		// unknown to this handler.
		mModel = mModels.get(obj);

		// Nothing happens here when createObject has not returned obj on this handler.
		if (mModel != null) {
			if (mModel.getAttributeValues().containsKey("Text")) {
				// Only AbsVarLabelWidget instances are measured; other objects leave the model
				// untouched.
				if (obj instanceof AbsVarLabelWidget) {
					((AbsVarLabelWidget) obj).doLayout();
					// The width is read after the layout pass, so it reflects the current bounds
					// and text, and is kept as a decimal string.
					String width = String.valueOf(((AbsVarLabelWidget) obj).getSizeLabel().width);
					// The model is written only when the stored value differs, including when no
					// "_TextWidth" entry exists yet.
					if (!width.equals(mModel.getAttributeValues().get("_TextWidth"))) {
						mModel.getAttributeValues().put("_TextWidth",
								String.valueOf(((AbsVarLabelWidget) obj).getSizeLabel().width));
					}
				}
			} else {
				// Without an explicit Text attribute, any stored width is removed so that a value
				// from an earlier Text does not remain in the model.
				mModel.getAttributeValues().removeKey("_TextWidth");
			}
		}
	}
}
