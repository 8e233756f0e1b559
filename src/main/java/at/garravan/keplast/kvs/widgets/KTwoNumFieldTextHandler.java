/*
 * Builds KTwoNumFieldText widgets from a WidgetInstance model and converts their editable
 * attributes to and from strings for the editor. createObject sets the field text from the model's
 * "Text" attribute or from variable labels looked up through KePlastBasePlugin, sets unit texts,
 * and records the widget-to-model pairing in mModels. getObjectAttributeValue and
 * setObjectAttributeValue dispatch on the attribute name and convert values through the project's
 * attribute type registry, keeping colour names inside the widget's name string. setObjectBounds
 * uses the pairing from createObject, so it only finds a model for widgets this handler created,
 * and then keeps the model's "_TextWidth" in step with the laid-out label.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.special.KTwoNumFieldText;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

public class KTwoNumFieldTextHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.twonumfieldtext";

	/**
	 * Set by createObject, and by setObjectBounds to the given widget's model from mModels, which
	 * it then reads; null until createObject has run.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Maps each widget returned by createObject to its model so setObjectBounds can find it later.
	 * Being weak-keyed, an entry goes away once the widget is no longer strongly referenced
	 * elsewhere, and lookups then return null.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();

	/**
	 * The text is chosen in priority order: the "Text" attribute, then the label of
	 * "VariableText", then the label of "VariableLeft", then the label of "VariableRight". Because
	 * the left and right branches never set bTextWasSet, a right label replaces a left one. For
	 * example, with no "Text", no VariableText attributes, and short texts "A" (left) and "B"
	 * (right), the field ends with "B". Unit texts are applied from the left and right variables
	 * whatever the text source.
	 */
	public Object createObject(WidgetInstance model, String projectName) {

		// Build widget instance
		setProjectName(projectName);

		// setObjectBounds updates the _TextWidth of the model of the widget it is given.
		mModel = model;

		KTwoNumFieldText numfield = new KTwoNumFieldText();

		// True only once the text came from "Text" or "VariableText". It gates the later fallbacks
		// and is not updated by them.
		boolean bTextWasSet = false;

		// The attribute string has higher priority as the variable label
		if (model.getAttributeValues().containsKey("Text")) {
			// The attribute value is cast to String, so a non-String value here throws
			// ClassCastException.
			numfield.setText((String) model.getAttributeValues().get("Text"));
			bTextWasSet = true;
		}

		IECAttributes iecAttr = null;

		if (!bTextWasSet) {
			iecAttr = KePlastBasePlugin.getVariableIECAttributes(model, "VariableText", projectName);
			if (iecAttr != null) {
				String textLabel = null;
				// Label choice: a missing "TextLabelType" key gives the short text, and "Long
				// Variable Label" gives the long text. "Short Variable Label" gives the short
				// text, and any other value gives null, which leaves the text unset.
				if (model.getAttributeValues().containsKey("TextLabelType")) {
					String labelType = (String) model.getAttributeValues().get("TextLabelType");
					if (labelType.equals("Long Variable Label"))
						textLabel = iecAttr.getLongText();
					else if (labelType.equals("Short Variable Label"))
						textLabel = iecAttr.getShortText();
				} else
					textLabel = iecAttr.getShortText();

				// A null label leaves bTextWasSet false, so the left and right variables still get
				// a chance to supply the text.
				if (textLabel != null) {
					numfield.setText(textLabel);
					bTextWasSet = true;
				}
			}
		}

		// iecAttr is reused: from here it holds the left variable's attributes, independent of
		// what the VariableText lookup returned.
		iecAttr = KePlastBasePlugin.getVariableIECAttributes(model, "VariableLeft", projectName);
		if (iecAttr != null) {
			// Text fallback from the left variable runs only when neither "Text" nor
			// "VariableText" produced a text.
			if (!bTextWasSet) {
				String textLabel = null;
				if (model.getAttributeValues().containsKey("TextLabelType")) {
					String labelType = (String) model.getAttributeValues().get("TextLabelType");
					if (labelType.equals("Long Variable Label"))
						textLabel = iecAttr.getLongText();
					else if (labelType.equals("Short Variable Label"))
						textLabel = iecAttr.getShortText();
				} else
					textLabel = iecAttr.getShortText();

				if (textLabel != null)
					numfield.setText(textLabel);
			}
			// The unit text is applied even when the field text came from elsewhere, so each side
			// keeps its own unit.
			if (iecAttr.getUnitText() != null)
				numfield.setTextUnitLeft(iecAttr.getUnitText());
		}

		iecAttr = KePlastBasePlugin.getVariableIECAttributes(model, "VariableRight", projectName);
		if (iecAttr != null) {
			// Same label choice as for the left variable. Since bTextWasSet is still false here,
			// this overwrites any text taken from the left variable.
			if (!bTextWasSet) {
				String textLabel = null;
				if (model.getAttributeValues().containsKey("TextLabelType")) {
					String labelType = (String) model.getAttributeValues().get("TextLabelType");
					if (labelType.equals("Long Variable Label"))
						textLabel = iecAttr.getLongText();
					else if (labelType.equals("Short Variable Label"))
						textLabel = iecAttr.getShortText();
				} else
					textLabel = iecAttr.getShortText();

				if (textLabel != null)
					numfield.setText(textLabel);
			}
			if (iecAttr.getUnitText() != null)
				numfield.setTextUnitRight(iecAttr.getUnitText());
		}

		// Registration is what lets setObjectBounds find this model again for this widget.
		mModels.put(numfield, model);
		return numfield;
	}

	/**
	 * Return a String representation of an objects attribute's type string
	 * value
	 */

	public String getObjectAttributeValue(Object obj, String attribute) {
		// Each guard logs and returns null, the same result as an unknown attribute name, so
		// callers cannot tell the cases apart by return value.
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(obj instanceof KTwoNumFieldText)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KTwoNumFieldText!");
			return null;
		}
		KTwoNumFieldText widget = (KTwoNumFieldText) obj;

		// The registry is fetched for the handler's current project and used for every typed
		// conversion below.
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		// Names are compared exactly and case-sensitively. A name matching no branch falls through
		// to the log at the end and returns null.
		if (attribute.equals("Text"))
		{
			String text = widget.getText();
			if (text != null && text.equals("???"))
				text = ""; // placeholder text is reported as empty
			return getAttributeTypeObjectString(registry, "string", text);
		}
		if (attribute.equals("TextLabelType"))
		{
			return getAttributeTypeObjectString(registry, "varlabeltype2", widget.getLabelType());
		}

		if (attribute.equals("Background")) {
			final String colorAttr = "Background";
			String name = null;
			String namestr = widget.getName();
			// The widget name holds color names as ";"-separated "colorName:Attribute" entries,
			// for example "w;Red:Background" gives "Red" here. The last entry ending in ":" and
			// the attribute name is used.
			if (namestr != null && namestr.contains(colorAttr)) {
				for (String s : namestr.split(";")) {
					if (s.endsWith(":" + colorAttr)) {
						// Later entries overwrite earlier ones, so the most recently appended
						// colour wins. For example, "w;Red:Background;Blue:Background" gives
						// "Blue". "Blue:BackgroundFieldLeft" passes the contains test above but
						// fails the endsWith test for ":Background". An entry such as
						// ":Background" splits into "" and "Background" and yields the empty name.
						if (s.split(":").length > 1)
							name = s.split(":")[0];
						else
							name = null;
					}
				}
			}
			// The colour name may be null when the widget name holds no matching entry; the actual
			// colour always comes from the widget.
			KebaColor c = new KebaColor(name, widget.getBackground());
			return getAttributeTypeObjectString(registry, "newcolor", c);
		}

		// Same name parsing as for "Background", keyed on ":BackgroundFieldLeft"; the colour is
		// the left field's background.
		if (attribute.equals("BackgroundFieldLeft")) {
			final String colorAttr = "BackgroundFieldLeft";
			String name = null;
			String namestr = widget.getName();
			if (namestr != null && namestr.contains(colorAttr)) {
				for (String s : namestr.split(";")) {
					if (s.endsWith(":" + colorAttr)) {
						if (s.split(":").length > 1)
							name = s.split(":")[0];
						else
							name = null;
					}
				}
			}
			KebaColor c = new KebaColor(name, widget.getBackgroundFieldLeft());
			return getAttributeTypeObjectString(registry, "newcolor", c);
		}

		// Same name parsing, keyed on ":BackgroundFieldRight"; the colour is the right field's
		// background.
		if (attribute.equals("BackgroundFieldRight")) {
			final String colorAttr = "BackgroundFieldRight";
			String name = null;
			String namestr = widget.getName();
			if (namestr != null && namestr.contains(colorAttr)) {
				for (String s : namestr.split(";")) {
					if (s.endsWith(":" + colorAttr)) {
						if (s.split(":").length > 1)
							name = s.split(":")[0];
						else
							name = null;
					}
				}
			}
			KebaColor c = new KebaColor(name, widget.getBackgroundFieldRight());
			return getAttributeTypeObjectString(registry, "newcolor", c);
		}

		if (attribute.equals("DisplayLevel"))
			return getAttributeTypeObjectString(registry, "level", widget.getDisplayLevel());

		// Boolean attributes are returned as the literals "true" or "false" without going through
		// the registry, while setObjectAttributeValue parses them with the "boolean" type.
		if (attribute.equals("EditableLeft")) {
			if (widget.isEditableLeft())
				return "true";
			else
				return "false";
		}

		if (attribute.equals("EditableRight")) {
			if (widget.isEditableRight())
				return "true";
			else
				return "false";
		}

		if (attribute.equals("EnabledLeft")) {
			if (widget.isEnabledLeft())
				return "true";
			else
				return "false";
		}

		if (attribute.equals("EnabledRight")) {
			if (widget.isEnabledRight())
				return "true";
			else
				return "false";
		}

		if (attribute.equals("Font"))
			return getAttributeTypeObjectString(registry, "font", widget.getFont());

		// Same name parsing as the background colours, keyed on ":Foreground".
		if (attribute.equals("Foreground")) {

			final String colorAttr = "Foreground";
			String name = null;
			String namestr = widget.getName();
			if (namestr != null && namestr.contains(colorAttr)) {
				for (String s : namestr.split(";")) {
					if (s.endsWith(":" + colorAttr)) {
						if (s.split(":").length > 1) {
							name = s.split(":")[0];
						} else {
							name = null;
						}
					}
				}
			}
			KebaColor c = new KebaColor(name, widget.getForeground());
			return getAttributeTypeObjectString(registry, "newcolor", c);
		}

		if (attribute.equals("HelpID"))
			return getAttributeTypeObjectString(registry, "string", widget.getHelpID());

		if (attribute.equals("InputLevel"))
			return getAttributeTypeObjectString(registry, "level", widget.getInputLevel());

		if (attribute.equals("AlignmentText"))
			return getAttributeTypeObjectString(registry, "justification", widget.getJustificationText());

		// The comma positions are read through the ISO getters and converted as the
		// "unsignedinteger" type; the setter uses the matching ISO setters.
		if (attribute.equals("PostComma"))
			return getAttributeTypeObjectString(registry, "unsignedinteger", widget.getPostCommaISO());

		if (attribute.equals("PreComma"))
			return getAttributeTypeObjectString(registry, "unsignedinteger", widget.getPreCommaISO());

		if (attribute.equals("PreferredColumns"))
			return getAttributeTypeObjectString(registry, "integermin2", widget.getPreferredColumns());

		// "PreferredSizeNumField" and "PreferredSize" are separate attributes, both converted with
		// the "resolution" type but read from different getters.
		if (attribute.equals("PreferredSizeNumField"))
			return getAttributeTypeObjectString(registry, "resolution", widget.getPreferredSizeNumfield());

		if (attribute.equals("PreferredSize"))
			return getAttributeTypeObjectString(registry, "resolution", widget.getPreferredSize());

		if (attribute.equals("UnitVisibleLeft")) {
			if (widget.isUnitVisibleLeft())
				return "true";
			else
				return "false";
		}

		if (attribute.equals("UnitVisibleRight")) {
			if (widget.isUnitVisibleRight())
				return "true";
			else
				return "false";
		}

		// Reports whether the unit has been removed, which setObjectAttributeValue can only switch
		// on.
		if (attribute.equals("RemoveUnitLeft")) {
			if (widget.isUnitRemovedLeft())
				return "true";
			else
				return "false";
		}

		if (attribute.equals("RemoveUnitRight")) {
			if (widget.isUnitRemovedRight())
				return "true";
			else
				return "false";
		}

		if (attribute.equals("UnitFieldWidth"))
			return getAttributeTypeObjectString(registry, "unsignedinteger", widget.getUnitFieldWidth());

		// The simple class name is added so the log shows which handler received the unknown
		// attribute.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": "
				+ "getObjectAttributeValue: no attribute found: " + attribute);

		return null;
	}

	/**
	 * Set a new value on a given object attribute.
	 * 
	 */

	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {
		// Guards return false, unlike the matched branches below, which return true.
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		if (!(obj instanceof KTwoNumFieldText)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KTwoNumFieldText!");
			return false;
		}
		KTwoNumFieldText widget = (KTwoNumFieldText) obj;

		// The same registry lookup as in getObjectAttributeValue, used to parse each incoming
		// string into a typed object.
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		// attr holds both the name compared against and the name used in the printed messages and
		// in the colour name entries.
		String attr = "Text";
		if (attribute.equals(attr))
		{
			// Each matched branch returns true whether or not the value was applied. When the
			// parsed object has the wrong type, only a line is printed to standard output and the
			// widget is left as it was.
			Object obj2 = getAttributeTypeStringValueObject(registry, "string", value);
			if (!(obj2 instanceof String))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof String");
			else {
				widget.setText((String) obj2);
			}
			return true;
		}
		attr = "TextLabelType";
		if (attribute.equals(attr))
		{
			Object obj2 = getAttributeTypeStringValueObject(registry, "varlabeltype2", value);
			if (!(obj2 instanceof String))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof String");
			else
				widget.setLabelType((String) obj2);
			return true;
		}

		attr = "Background";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (!(obj2 instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof KebaColor");
			else {
				widget.setBackground(((KebaColor) obj2).getColor());
				// A "colorName:Background" entry is appended rather than replaced, so repeated
				// sets grow the name. For example, "w" becomes "w;Red:Background" and then
				// "w;Red:Background;Blue:Background". The getter takes the last entry, "Blue". A
				// null widget name is concatenated as the text "null".
				widget.setName(widget.getName() + ";" + ((KebaColor) obj2).getColorName() + ":" + attr);
			}
			return true;
		}

		attr = "BackgroundFieldLeft";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (!(obj2 instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof KebaColor");
			else {
				// The entry is appended with the attribute name "BackgroundFieldLeft", which the
				// getter matches by its ":BackgroundFieldLeft" suffix.
				widget.setBackgroundFieldLeft(((KebaColor) obj2).getColor());
				widget.setName(widget.getName() + ";" + ((KebaColor) obj2).getColorName() + ":" + attr);
			}
			return true;
		}

		attr = "BackgroundFieldRight";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (!(obj2 instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof KebaColor");
			else {
				// The entry is appended with the attribute name "BackgroundFieldRight" so the
				// getter's suffix test can find it.
				widget.setBackgroundFieldRight(((KebaColor) obj2).getColor());
				widget.setName(widget.getName() + ";" + ((KebaColor) obj2).getColorName() + ":" + attr);
			}
			return true;
		}

		attr = "DisplayLevel";
		if (attribute.equals(attr)) {
			// The "level" type must parse to an Integer; the same holds for "InputLevel" below.
			Object obj2 = getAttributeTypeStringValueObject(registry, "level", value);
			if (!(obj2 instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Integer");
			else
				widget.setDisplayLevel((Integer) obj2);
			return true;
		}

		attr = "EditableLeft";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (!(obj2 instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Boolean");
			else
				widget.setEditableLeft((Boolean) obj2);
			return true;
		}

		attr = "EditableRight";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (!(obj2 instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Boolean");
			else
				widget.setEditableRight((Boolean) obj2);
			return true;
		}

		attr = "EnabledLeft";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (!(obj2 instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Boolean");
			else
				widget.setEnabledLeft((Boolean) obj2);
			return true;
		}

		attr = "EnabledRight";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (!(obj2 instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Boolean");
			else
				widget.setEnabledRight((Boolean) obj2);
			return true;
		}

		attr = "Font";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "font", value);
			if (!(obj2 instanceof Font))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Font");
			else
				widget.setFont((Font) obj2);
			return true;
		}

		attr = "Foreground";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (!(obj2 instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof KebaColor");
			else {
				widget.setForeground(((KebaColor) obj2).getColor());
				// The foreground colour name is recorded the same way as the background ones,
				// under the ":Foreground" suffix.
				widget.setName(widget.getName() + ";" + ((KebaColor) obj2).getColorName() + ":" + attr);
			}
			return true;
		}

		attr = "HelpID";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "string", value);
			if (!(obj2 instanceof String))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof String");
			else
				widget.setHelpID((String) obj2);
			return true;
		}

		attr = "InputLevel";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "level", value);
			if (!(obj2 instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Integer");
			else
				widget.setInputLevel((Integer) obj2);
			return true;
		}

		attr = "AlignmentText";
		if (attribute.equals(attr)) {
			// Alignment is parsed with the "justification" type into an Integer and stored as the
			// text justification.
			Object obj2 = getAttributeTypeStringValueObject(registry, "justification", value);
			if (!(obj2 instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Integer");
			else
				widget.setJustificationText((Integer) obj2);
			return true;
		}

		attr = "PostComma";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (!(obj2 instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Integer");
			else
				widget.setPostCommaISO((Integer) obj2);
			return true;
		}

		attr = "PreComma";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (!(obj2 instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Integer");
			else
				widget.setPreCommaISO((Integer) obj2);
			return true;
		}

		attr = "PreferredColumns";
		if (attribute.equals(attr)) {
			// Columns use the "integermin2" type, matching the type used when the value is read
			// back.
			Object obj2 = getAttributeTypeStringValueObject(registry, "integermin2", value);
			if (!(obj2 instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Integer");
			else
				widget.setPreferredColumns((Integer) obj2);
			return true;
		}

		attr = "PreferredSize";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "resolution", value);
			if (!(obj2 instanceof Dimension))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Dimension");
			else
				widget.setPreferredSize((Dimension) obj2);
			return true;
		}

		attr = "PreferredSizeNumField";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "resolution", value);
			if (!(obj2 instanceof Dimension))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Dimension");
			else
				widget.setPreferredSizeNumField((Dimension) obj2);
			return true;
		}

		attr = "UnitVisibleLeft";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (!(obj2 instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Boolean");
			else
				widget.setUnitVisibleLeft((Boolean) obj2);
			return true;
		}

		attr = "UnitVisibleRight";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (!(obj2 instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Boolean");
			else
				widget.setUnitVisibleRight((Boolean) obj2);
			return true;
		}

		// Only a parsed true calls removeUnitLeft. A parsed false changes nothing, so this
		// attribute cannot bring a removed unit back.
		attr = "RemoveUnitLeft";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (!(obj2 instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Boolean");
			else if ((Boolean) obj2)
				widget.removeUnitLeft();
			return true;
		}

		attr = "RemoveUnitRight";
		if (attribute.equals(attr)) {
			// Same one-way rule for the right unit: true removes it, false leaves it as it is.
			Object obj2 = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (!(obj2 instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Boolean");
			else if ((Boolean) obj2)
				widget.removeUnitRight();
			return true;
		}

		attr = "UnitFieldWidth";
		if (attribute.equals(attr)) {
			Object obj2 = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (!(obj2 instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attr + ": object not instanceof Integer");
			else
				widget.setUnitFieldWidth((Integer) obj2);
			return true;
		}

		// An unmatched name is logged and returns false, the only non-guard case that reports
		// failure.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": "
				+ "setObjectAttributeValue: no attribute found: " + attribute);

		return false;
	}

	@Override
	public void setObjectBounds(Object obj, Rectangle bounds) {

		// The base bounds are applied first, so the layout below measures the label at its new
		// size.
		super.setObjectBounds(obj, bounds);
		// mModel is replaced on every call, becoming null for a widget not registered by
		// createObject, and nothing more is done in that case.
		mModel = mModels.get(obj);

		// Keep the measured label width in the model while a fixed text is set
		if (mModel != null) {
			if (mModel.getAttributeValues().containsKey("Text")) {
				// Only AbsVarLabelWidget instances are measured; for any other object the stored
				// width is left as it is.
				if (obj instanceof AbsVarLabelWidget) {
					((AbsVarLabelWidget) obj).doLayout();
					// doLayout runs first so getSizeLabel reflects the new bounds. The width is
					// stored as a decimal string; for example, a label 84 pixels wide is stored as
					// "84".
					String width = String.valueOf(((AbsVarLabelWidget) obj).getSizeLabel().width);
					// The model is written only when the stored string differs, so a call with an
					// unchanged width leaves the map untouched.
					if (!width.equals(mModel.getAttributeValues().get("_TextWidth"))) {
						mModel.getAttributeValues().put("_TextWidth",
								String.valueOf(((AbsVarLabelWidget) obj).getSizeLabel().width));
					}
				}
			} else {
				// Without a fixed "Text" attribute, any stored "_TextWidth" is dropped from the
				// model.
				mModel.getAttributeValues().removeKey("_TextWidth");
			}
		}
	}
}
