/*
 * Builds a KCheckTimeFieldText widget from a WidgetInstance model and converts named string
 * attributes to and from widget properties through the project's attribute type registry.
 * createObject chooses the initial text in a fixed order: the model's own "Text" attribute, then a
 * label taken from the IEC attributes of "VariableText", then one from "Variable". It also records
 * each widget with its model in mModels. The attribute getter and setter dispatch on the attribute
 * name. The setter appends "colorName:Attribute" entries to the widget name, and the getter parses
 * them back to rebuild named colors. setObjectBounds finds the widget's model again and keeps its
 * "_TextWidth" entry matching the laid-out label.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.special.KCheckTimeFieldText;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One handler instance serves every widget it creates, so anything specific to one widget has to
 * be looked up through mModels rather than held in a field.
 */
public class KCheckTimeFieldTextHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.checktimefieldtext";

	/**
	 * Holds the model of the most recent createObject or setObjectBounds call. It is null after
	 * setObjectBounds on a widget this handler did not create, so it does not belong to any one
	 * widget.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Keyed weakly by widget, so an entry drops out once its widget is otherwise unreachable and
	 * this map does not keep widgets alive.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();

	/**
	 * Returns the new widget after setting its text from the first source that yields one. For
	 * example, with no "Text" attribute and "VariableText" resolving with TextLabelType "Long
	 * Variable Label", the widget shows that variable's long text.
	 */
	public Object createObject(WidgetInstance model, String projectName) {
		
		setProjectName(projectName);
		
		// Kept for setObjectBounds, which takes the model of the widget it is given from mModels.
		mModel = model;
		
		KCheckTimeFieldText timefield = new KCheckTimeFieldText();
		// Guards the two fallbacks below, so a later source never overwrites text chosen by an
		// earlier one.
		boolean bTextWasSet = false;
		String textLabel;
		IECAttributes iecAttributes = null;

		// Only the presence of the key decides, so an explicit "Text" attribute wins even when its
		// value is an empty string.
		if (model.getAttributeValues().containsKey("Text")) {
			timefield.setText((String) model.getAttributeValues().get("Text"));
			bTextWasSet = true;
		} 
		
		if (!bTextWasSet) {
			iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableText", projectName);
			if (iecAttributes != null) {
				textLabel = null;
				// A TextLabelType other than the two known values leaves textLabel null. A missing
				// TextLabelType selects the short text.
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
				// A null label leaves the flag false, so the lookup through "Variable" below still
				// runs.
				if (textLabel != null) {
					timefield.setText(textLabel);
					bTextWasSet = true;
				} 
			} 
		}
		
		// Last fallback, using the same label rules. If it also yields no label, the widget keeps
		// the text it was constructed with.
		if (!bTextWasSet) {
			iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "Variable", projectName);
			if (iecAttributes != null) {
				textLabel = null;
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
					timefield.setText(textLabel);
				} 
			} 
		}
	
		// Lets setObjectBounds find this widget's model later; without the entry that method does
		// nothing beyond the base handling.
		mModels.put(timefield, model);
		return timefield;
	}

	/**
	 * Returns the attribute as a string. Boolean attributes answer "true" or "false" directly, and
	 * all others go through the registry under the type names shown. It logs and returns null for
	 * null input, for an object that is not a KCheckTimeFieldText, and for an unknown attribute.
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
		if (!(obj instanceof KCheckTimeFieldText)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KCheckTimeFieldText!");
			return null;
		}

		KCheckTimeFieldText widget = (KCheckTimeFieldText) obj;

		// get attribute type registry to get the right handler for attributes
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin
				.getDefault().getAttributeTypeRegistry(getProject());
		
		// Assigned inside the branch conditions, so each color branch scans the name for the
		// attribute it just matched, for example "BackgroundField" in the second color branch.
		String attributeTypeName = null;

		if (attribute.equals("Text")) {
			String text = widget.getText();
			// Text showing "???" reads back as an empty string rather than as those characters.
			if (text != null && text.equals("???")) {
				text = "";
			}
			return getAttributeTypeObjectString(attributeTypeRegistry, "string",
					text);
		} else if (attribute.equals("TextLabelType")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "varlabeltype2",
					widget.getLabelType());
		} else if (attribute.equals(attributeTypeName = "Background")) {
			// The widget name holds ";"-separated "colorName:Attribute" entries appended by
			// setObjectAttributeValue. For example, "w;Red:Background;Blue:Foreground" gives "Red"
			// here. Entries are matched on ":" and the attribute name at their end, and the last one
			// wins. If there is none, the name stays null.
			String name = null;
			String names = widget.getName();
			if (names != null && names.contains(attributeTypeName)) {
				for (String str : names.split(";")) {
					// The endsWith test anchors the match. "Blue:BackgroundField" passes the
					// contains check for "Background" but does not end with ":Background", so it
					// is not taken here.
					if (str.endsWith(":" + attributeTypeName)) {
						if (str.split(":").length > 1) {
							name = str.split(":")[0];
						}
					}
				}
			}
			// Pairs the parsed name, which may be null, with the widget's actual color. A color
			// never set through setObjectAttributeValue therefore reads back with no name.
			KebaColor kebaColor = new KebaColor(name,
					widget.getBackground());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor",
					kebaColor);
		} else if (attribute.equals(attributeTypeName = "BackgroundField")) {
			// Same parsing as for "Background". Repeated sets leave older entries in the name, and
			// only the last matching entry counts.
			String name = null;
			String names = widget.getName();
			if (names != null && names.contains(attributeTypeName)) {
				for (String str : names.split(";")) {
					if (str.endsWith(":" + attributeTypeName)) {
						if (str.split(":").length > 1) {
							name = str.split(":")[0];
						}
					}
				}
			}
			KebaColor kebaColor = new KebaColor(name,
					widget.getBackgroundField());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor",
					kebaColor);
		} else if (attribute.equals("DisplayLevel")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "level",
					widget.getDisplayLevel());
		} else if (attribute.equals("Editable")) {
			// These boolean branches bypass the registry and build the string themselves.
			if (widget.isEditable())
				return "true";
			else
				return "false";
		} else if (attribute.equals("Enabled")) {
			if (widget.isEnabled())
				return "true";
			else
				return "false";
		} else if (attribute.equals("EnabledCheckBox")) {
			if (widget.isEnabledChkBox())
				return "true";
			else
				return "false";
				
		} else if (attribute.equals("Font")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "font",
					widget.getFont());
		} else if (attribute.equals(attributeTypeName = "Foreground")) {
			String name = null;
			String names = widget.getName();
			if (names != null && names.contains(attributeTypeName)) {
				for (String str : names.split(";")) {
					if (str.endsWith(":" + attributeTypeName)) {
						if (str.split(":").length > 1) {
							name = str.split(":")[0];
						}
					}
				}
			}
			KebaColor kebaColor = new KebaColor(name,
					widget.getForeground());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor",
					kebaColor);
		} else if (attribute.equals("HelpID")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "string",
					widget.getHelpID());
		} else if (attribute.equals("InputLevel")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "level",
					widget.getInputLevel());
		} else if (attribute.equals("AlignmentText")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "justification",
					widget.getJustificationText());
		} else if (attribute.equals("PreferredSizeField")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "resolution",
					widget.getPreferredSizeField());
		} else if (attribute.equals("PreferredSize")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "resolution",
					widget.getPreferredSize());
		} else if (attribute.equals("EnableFieldByCheckBox")) {
			if (widget.isEnabledFieldByChkBox())
				return "true";
			else
				return "false";
		} else if (attribute.equals("CheckboxLeft")) {
			if (widget.isCheckBoxLeft())
				return "true";
			else
				return "false";
		}

		// no attribute found ?!
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
				+ ": getObjectAttributeValue: no attribute found: "
				+ attribute);

		// Reached only when no branch matched. Callers get null here just as for invalid input, so
		// a null result alone does not tell the cases apart.
		return null;
	}

	/**
	 * Returns false only for null or non-KCheckTimeFieldText input or an unknown attribute. Every
	 * recognised attribute returns true, even when conversion yields the wrong type; in that case
	 * only a message is printed and the widget is left unchanged.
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
		if (!(obj instanceof KCheckTimeFieldText)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KCheckTimeFieldText!");
			return false;
		}

		KCheckTimeFieldText widget = (KCheckTimeFieldText) obj;
		// Holds the registry's conversion result. The instanceof tests below also reject null, so
		// a failed conversion never reaches a setter.
		Object objectAttributeValue = null;

		// get attribute type registry to get the right handler for attributes
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin
				.getDefault().getAttributeTypeRegistry(getProject());
		
		String attributeTypeName = null;

		if (attribute.equals(attributeTypeName = "Text")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "string", value);

			if (!(objectAttributeValue instanceof String))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
			else
				widget.setText((String) objectAttributeValue);
			return true;
		} else if (attribute.equals(attributeTypeName = "TextLabelType")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "varlabeltype2", value);
			
			if (!(objectAttributeValue instanceof String))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
			else
				widget.setLabelType((String) objectAttributeValue);
			return true;
		} else if (attribute.equals(attributeTypeName = "Background")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "newcolor", value);

			if (!(objectAttributeValue instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
			else {
				widget.setBackground(((KebaColor) objectAttributeValue)
						.getColor());
				// Each successful color set appends an entry. For example, setting Background to
				// Red and then to Blue on a widget named "w" gives
				// "w;Red:Background;Blue:Background", and the getter then returns Blue. A null
				// name is concatenated as "null".
				widget.setName(widget.getName() + ";"
						+ ((KebaColor) objectAttributeValue).getColorName()
						+ ":" + attributeTypeName);
			}
			return true;
		} else if (attribute.equals(attributeTypeName = "BackgroundField")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "newcolor", value);

			if (!(objectAttributeValue instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
			else {
				widget.setBackgroundField(((KebaColor) objectAttributeValue)
						.getColor());
				widget.setName(widget.getName() + ";"
						+ ((KebaColor) objectAttributeValue).getColorName()
						+ ":" + attributeTypeName);
			}
			return true;
		} else if (attribute.equals(attributeTypeName = "DisplayLevel")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "level", value);
			// The "level" type must yield an Integer; any other result leaves the display level
			// unchanged.
			if (!(objectAttributeValue instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
			else
				widget.setDisplayLevel((Integer) objectAttributeValue);
			return true;
		} else if (attribute.equals(attributeTypeName = "Editable")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "boolean", value);
			if (!(objectAttributeValue instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
			else
				widget.setEditable((Boolean) objectAttributeValue);
			return true;
		} else if (attribute.equals(attributeTypeName = "Enabled")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "boolean", value);
			if (!(objectAttributeValue instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
			else
				widget.setEnabled((Boolean) objectAttributeValue);
			return true;
		} else if (attribute.equals(attributeTypeName = "EnabledCheckBox")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "boolean", value);
			if (!(objectAttributeValue instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
			else
				widget.setEnabledChkBox((Boolean) objectAttributeValue);
			return true;
		} else if (attribute.equals(attributeTypeName = "Font")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "font", value);

			if (!(objectAttributeValue instanceof Font))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Font");
			else
				widget.setFont((Font) objectAttributeValue);
			return true;
		} else if (attribute.equals(attributeTypeName = "Foreground")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "newcolor", value);

			if (!(objectAttributeValue instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
			else {
				widget.setForeground(((KebaColor) objectAttributeValue)
						.getColor());
				widget.setName(widget.getName() + ";"
						+ ((KebaColor) objectAttributeValue).getColorName()
						+ ":" + attributeTypeName);
			}
			return true;
		} else if (attribute.equals(attributeTypeName = "HelpID")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "string", value);

			if (!(objectAttributeValue instanceof String))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
			else
				widget.setHelpID((String) objectAttributeValue);
			return true;
		} else if (attribute.equals(attributeTypeName = "InputLevel")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "level", value);
			if (!(objectAttributeValue instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
			else
				widget.setInputLevel((Integer) objectAttributeValue);
			return true;
		} else if (attribute.equals(attributeTypeName = "AlignmentText")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "justification", value);
			// Alignment is converted through the "justification" type into an Integer.
			if (!(objectAttributeValue instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
			else
				widget.setJustificationText((Integer) objectAttributeValue);
			return true;
		} else if (attribute.equals(attributeTypeName = "PreferredSize")) {
			// Both preferred sizes use the "resolution" type and must yield a Dimension.
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "resolution", value);
			if (!(objectAttributeValue instanceof Dimension))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Dimension");
			else
				widget.setPreferredSize((Dimension) objectAttributeValue);
			return true;
		} else if (attribute.equals(attributeTypeName = "PreferredSizeField")) {
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "resolution", value);
			if (!(objectAttributeValue instanceof Dimension))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Dimension");
			else
				widget.setPreferredSizeField((Dimension) objectAttributeValue);
			return true;
		} else if(attribute.equals(attributeTypeName = "EnableFieldByCheckBox")){
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "boolean", value);
			if (!(objectAttributeValue instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
			else
				widget.setEnableFieldByCheckBox((Boolean) objectAttributeValue);
			return true;
		} else if(attribute.equals(attributeTypeName = "CheckboxLeft")){
			objectAttributeValue = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "boolean", value);
			if (!(objectAttributeValue instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
			else
				widget.setCheckBoxLeft((Boolean) objectAttributeValue);
			return true;
		}

		// no attribute found ?!
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
				+ ": setObjectAttributeValue: no attribute found: "
				+ attribute);

		return false;
	}

	/**
	 * Runs the base bounds handling first, so the doLayout call below measures the label after it.
	 */
	@Override
	public void setObjectBounds(Object obj, Rectangle bounds) {
		super.setObjectBounds(obj, bounds);
		// Refreshes mModel from the map. For a widget this handler did not create, this gives null
		// and nothing further happens.
		mModel = mModels.get(obj);

		// keep the stored label width in sync with the laid out label
		if (mModel != null) {
			// The width is tracked only while the model has an explicit "Text" attribute, matching
			// the first rule in createObject. Otherwise any stored width is removed.
			if (mModel.getAttributeValues().containsKey("Text")) {
				// Widgets of other types leave "_TextWidth" as it is, because only an
				// AbsVarLabelWidget is laid out and measured.
				if (obj instanceof AbsVarLabelWidget) {
					((AbsVarLabelWidget) obj).doLayout();
					String width = String.valueOf(((AbsVarLabelWidget) obj).getSizeLabel().width);
					// The model is written only when the width changed. For example, a stored
					// "120" with a measured width of 120 leaves the model untouched.
					if (!width.equals(mModel.getAttributeValues().get("_TextWidth"))) {
						mModel.getAttributeValues().put("_TextWidth", String.valueOf(((AbsVarLabelWidget) obj).getSizeLabel().width));
					}
				}
			} else {
				mModel.getAttributeValues().removeKey("_TextWidth");
			}
		}
	}
	
	
}
