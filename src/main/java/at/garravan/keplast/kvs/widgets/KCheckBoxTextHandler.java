/*
 * Wraps a KCheckBoxText widget so the editor can drive it through string attributes. createObject
 * builds the widget from a WidgetInstance, takes its text from an explicit "Text" attribute or
 * else from a label of the bound variable, and records the widget-to-model pair in a weak map.
 * getObjectAttributeValue and setObjectAttributeValue convert between widget properties and
 * strings through the project's attribute type registry. Chosen color names are kept by appending
 * entries to the widget's name, which the getter parses back. setObjectBounds finds the model in
 * the map, so createObject must have produced the widget first; it then keeps the model's
 * "_TextWidth" in step with the measured label width.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.KCheckBoxText;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

public class KCheckBoxTextHandler extends KvsHandler {
	public static final String ID = "keplast.kvs.checkboxtext";

	/**
	 * Holds the model of the most recent createObject call. setObjectBounds sets it to the model
	 * of obj, looked up in mModels, and reads and writes "_TextWidth" on it.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Widget-to-model pairs, filled by createObject and read by setObjectBounds. Keys are held
	 * weakly, so an entry disappears once its widget is otherwise unreachable; lookups use the
	 * widget's equals and hashCode.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();

	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		setProjectName(projectName);
		mModel = model;

		KCheckBoxText checkboxText = new KCheckBoxText();

		boolean bTextWasSet = false;

		// Only the presence of the key matters here, so a "Text" entry with an empty value still
		// stops the variable label from being used.
		if (model.getAttributeValues().containsKey("Text")) {
			checkboxText.setText(model.getAttributeValues().get("Text"));
			bTextWasSet = true;
		}

		if (bTextWasSet == false) {
			// Fallback: the label comes from the IEC attributes of the variable named by the
			// "Variable" attribute. If that lookup returns null, the widget keeps the text it was
			// constructed with.
			IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "Variable", projectName);
			if (iecAttributes != null) {
				String textLabel = null;
				// Label choice: a missing "TextLabelType" means the short text; "Long Variable
				// Label" gives the long text and "Short Variable Label" the short text. Any other
				// value, for example "None", leaves textLabel null, so the text stays unchanged.
				if (model.getAttributeValues().containsKey("TextLabelType")) {
					String labelType = model.getAttributeValues().get("TextLabelType");
					if (labelType.equals("Long Variable Label")) {
						textLabel = iecAttributes.getLongText();
					} else if (labelType.equals("Short Variable Label")) {
						textLabel = iecAttributes.getShortText();
					}
				} else {
					textLabel = iecAttributes.getShortText();
				}
				// A variable with no text of the chosen kind also leaves the widget's default text
				// in place.
				if (textLabel != null) {
					checkboxText.setText(textLabel);
				}
			}
		}

		// Registered after the text is set, so setObjectBounds can later find this model from the
		// widget alone.
		mModels.put(checkboxText, model);
		return checkboxText;
	}

	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(obj instanceof KCheckBoxText)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KCheckBoxText!");
			return null;
		}

		KCheckBoxText widget = (KCheckBoxText) obj;

		// Conversions are resolved per project, so the same attribute may format differently in
		// another project.
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault()
				.getAttributeTypeRegistry(getProject());

		if (attribute.equals("Text")) {
			String str = widget.getText();
			if (str != null) {
				// The literal "???" is reported as an empty string; a null text is passed on to
				// the conversion unchanged.
				if (str.equals("???")) {
					str = "";
				}
			}
			return getAttributeTypeObjectString(attributeTypeRegistry, "string", str);
		} else if (attribute.equals("TextLabelType")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "varlabeltype2", widget.getLabelType());
		} else if (attribute.equals("Background")) {
			String colorName = null;
			String name = widget.getName();
			// The widget name holds ";"-separated "colorName:Attribute" entries, written by
			// setObjectAttributeValue. For "x;Red:Background" this yields "Red". The last entry
			// ending in ":Background" wins. If there is none, colorName stays null.
			if ((name != null) && (name.contains("Background"))) {
				for (String colorDef : name.split(";")) {
					if (colorDef.endsWith(":" + "Background")) {
						if (colorDef.split(":").length > 1) {
							colorName = colorDef.split(":")[0];
						}
					}
				}
			}
			// Pairs the parsed name, which may be null, with the widget's actual color, so the
			// string keeps the chosen name as well as the color value.
			KebaColor kebaColor = new KebaColor(colorName, widget.getBackground());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
		} else if (attribute.equals("DisplayLevel")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getDisplayLevel());
		} else if (attribute.equals("Enabled")) {
			// Enabled and CheckboxLeft are returned as the literals "true" and "false" without the
			// registry, unlike ShowInputDialog, which goes through the "boolean" type.
			if (widget.isEnabled()) {
				return "true";
			} else {
				return "false";
			}
		} else if (attribute.equals("CheckboxLeft")) {
			if (widget.isCheckBoxLeft()) {
				return "true";
			} else {
				return "false";
			}
		} else if (attribute.equals("Font")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "font", widget.getFont());
		} else if (attribute.equals("Foreground")) {
			String colorName = null;
			String name = widget.getName();
			// Same parsing as for Background, but only entries ending in ":Foreground" count, so
			// "cb;Red:Background;Blue:Foreground" yields "Blue".
			if ((name != null) && (name.contains("Foreground"))) {
				for (String colorDef : name.split(";")) {
					if (colorDef.endsWith(":" + "Foreground")) {
						if (colorDef.split(":").length > 1) {
							colorName = colorDef.split(":")[0];
						}
					}
				}
			}
			KebaColor kebaColor = new KebaColor(colorName, widget.getForeground());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
		} else if (attribute.equals("HelpID")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "string", widget.getHelpID());
		} else if (attribute.equals("InputLevel")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getInputLevel());
		} else if (attribute.equals("AlignmentText")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "justification", widget.getJustificationText());
		} else if (attribute.equals("PreferredSize")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSize());
		} else if (attribute.equals("ShowInputDialog")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "boolean", widget.isShowInputDialog());
		} else if (attribute.equals("CheckboxSize")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "integer", widget.getSizeCheckbox());
		} else if (attribute.equals("UnitFieldWidth")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "unsignedinteger", widget.getUnitFieldWidth());
		}

		// Reached only when no branch matched the attribute name.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
				+ ": getObjectAttributeValue: no attribute found: " + attribute);
		return null;
	}

	@Override
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		if (!(obj instanceof KCheckBoxText)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KCheckBoxText!");
			return false;
		}

		KCheckBoxText widget = (KCheckBoxText) obj;

		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault()
				.getAttributeTypeRegistry(getProject());

		Object javaObjectAttributeObject = null;

		if (attribute.equals("Text")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "string", value);
			// instanceof is also false for null, so a value the registry cannot convert ends in
			// the print branch.
			if (javaObjectAttributeObject instanceof String == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof String");
			} else {
				String str = (String) javaObjectAttributeObject;
				widget.setText(str);
			}
		} else if (attribute.equals("TextLabelType")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "varlabeltype2",
					value);
			if (javaObjectAttributeObject instanceof String == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof String");
			} else {
				String labelType = (String) javaObjectAttributeObject;
				widget.setLabelType(labelType);
			}
		} else if (attribute.equals("Background")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
			if (javaObjectAttributeObject instanceof KebaColor == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof KebaColor");
			} else {
				widget.setBackground(((KebaColor) javaObjectAttributeObject).getColor());
				// Appends a ";colorName:Background" entry to the current name rather than
				// replacing it. Starting from "cb", setting Red and then Blue gives
				// "cb;Red:Background;Blue:Background"; the getter takes the last matching entry,
				// Blue. A null name becomes "null" through string concatenation.
				widget.setName(widget.getName() + ";" + ((KebaColor) javaObjectAttributeObject).getColorName() + ":"
						+ attribute);
			}
		} else if (attribute.equals("DisplayLevel")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);
			if (javaObjectAttributeObject instanceof Integer == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
			} else {
				widget.setDisplayLevel((Integer) javaObjectAttributeObject);
			}
		} else if (attribute.equals("Enabled")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
			if (javaObjectAttributeObject instanceof Boolean == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Boolean");
			} else {
				widget.setEnabled((Boolean) javaObjectAttributeObject);
			}
		} else if (attribute.equals("CheckboxLeft")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
			if (javaObjectAttributeObject instanceof Boolean == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Boolean");
			} else {
				widget.setCheckBoxLeft((Boolean) javaObjectAttributeObject);
			}
		} else if (attribute.equals("Font")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "font", value);
			if (javaObjectAttributeObject instanceof Font == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Font");
			} else {
				widget.setFont((Font) javaObjectAttributeObject);
			}
		} else if (attribute.equals("Foreground")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
			if (javaObjectAttributeObject instanceof KebaColor == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof KebaColor");
			} else {
				widget.setForeground(((KebaColor) javaObjectAttributeObject).getColor());
				// Foreground entries share the same name string with Background entries; each
				// getter filters by its own suffix, so the two colors do not mix.
				widget.setName(widget.getName() + ";" + ((KebaColor) javaObjectAttributeObject).getColorName() + ":"
						+ attribute);
			}
		} else if (attribute.equals("HelpID")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "string", value);
			if (javaObjectAttributeObject instanceof String == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof String");
			} else {
				widget.setHelpID((String) javaObjectAttributeObject);
			}
		} else if (attribute.equals("InputLevel")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);
			if (javaObjectAttributeObject instanceof Integer == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
			} else {
				widget.setInputLevel((Integer) javaObjectAttributeObject);
			}
		} else if (attribute.equals("AlignmentText")) {
			// Justification is converted to an Integer code by the "justification" type.
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "justification", value);
			if (javaObjectAttributeObject instanceof Integer == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
			} else {
				widget.setJustificationText((Integer) javaObjectAttributeObject);
			}
		} else if (attribute.equals("PreferredSize")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "resolution", value);
			if (javaObjectAttributeObject instanceof Dimension == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Dimension");
			} else {
				widget.setPreferredSize((Dimension) javaObjectAttributeObject);
			}
		} else if (attribute.equals("ShowInputDialog")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
			if (javaObjectAttributeObject instanceof Boolean == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Boolean");
			} else {
				widget.setShowInputDialog((Boolean) javaObjectAttributeObject);
			}
		} else if (attribute.equals("CheckboxSize")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "integer", value);
			if (javaObjectAttributeObject instanceof Integer == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
			} else {
				widget.setSizeCheckbox((Integer) javaObjectAttributeObject);
			}
		} else if (attribute.equals("UnitFieldWidth")) {
			// Uses the "unsignedinteger" type, while CheckboxSize uses the plain "integer" type.
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "unsignedinteger",
					value);
			if (javaObjectAttributeObject instanceof Integer == false) {
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
			} else {
				widget.setUnitFieldWidth((Integer) javaObjectAttributeObject);
			}
		} else {
			// An unknown name is logged and reported as false, unlike a failed conversion of a
			// known name.
			KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
					+ ": setObjectAttributeValue: no attribute found: " + attribute);
			return false;
		}

		return true;
	}

	@Override
	public void setObjectBounds(Object obj, Rectangle bounds) {
		// The base bounds are applied first, so the layout below measures the label at the new
		// size.
		super.setObjectBounds(obj, bounds);
		// Overwrites mModel with the model of this widget. It is null for a widget this handler
		// did not create or whose entry has been dropped, and then nothing else happens.
		mModel = mModels.get(obj);

		if (mModel != null) {
			if (mModel.getAttributeValues().containsKey("Text")) {
				// Only widgets of type AbsVarLabelWidget are measured; for others the stored width
				// is left as it is.
				if (obj instanceof AbsVarLabelWidget) {
					((AbsVarLabelWidget) obj).doLayout();

					String width = String.valueOf(((AbsVarLabelWidget) obj).getSizeLabel().width);

					// Compares string forms and writes only on change: a measured width of 84
					// against a stored "84" writes nothing, while 90 replaces it with "90".
					if (width.equals(mModel.getAttributeValues().get("_TextWidth")) == false) {
						mModel.getAttributeValues()
								.put("_TextWidth", String.valueOf(((AbsVarLabelWidget) obj).getSizeLabel().width));
					}
				}
			} else {
				// Without an explicit "Text" attribute no width is kept, so any earlier
				// "_TextWidth" is removed.
				mModel.getAttributeValues().removeKey("_TextWidth");
			}
		}
	}
}
