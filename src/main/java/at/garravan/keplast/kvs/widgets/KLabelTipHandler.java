/*
 * Adapts a label widget that carries a tip to the view editor, which creates it and reads and
 * writes its properties as strings keyed by attribute ids. Reading converts each widget value to
 * text, and writing parses text back into a typed value. Both directions use the attribute type
 * registry of the current project, picked by a type key such as "level", "font", "newcolor",
 * "justification" or "resolution". The foreground color name is kept inside the widget name, so a
 * color written through the setter can be read back by the getter with its name.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.simple.KLabelTip;

import java.awt.Dimension;
import java.awt.Font;

public class KLabelTipHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.klabeltip";

	@Override
	public Object createObject(WidgetInstance widgetInstance, String project) {
		// Stores the project name through the base handler before the widget is built; both
		// attribute methods later fetch their registry with getProject().
		setProjectName(project);
		KLabelTip w = new KLabelTip();
		return w;
	}

	/**
	 * get Value for a Attribute
	 */
	@Override
	public String getObjectAttributeValue(Object object, String attributeId) {
		toString();
		// The guards run in order: null object, then null attribute id, then wrong widget type.
		// Each one logs an error and returns null instead of throwing.
		if (object == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attributeId == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(object instanceof KLabelTip)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KLabelTip!");
			return null;
		}
		KLabelTip w = (KLabelTip) object;
		// The registry is looked up on every call rather than cached, so it follows whatever
		// project the handler currently reports.
		IAttributeTypeRegistry reg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		if (attributeId.equals("Text")) {
			// A missing text is reported as an empty string rather than null, so callers always
			// receive text for this attribute.
			if (w.getText() != null) {
				return w.getText();
			}
			return "";
		} else if (attributeId.equals("DisplayLevel")) {
			return getAttributeTypeObjectString(reg, "level", w.getDisplayLevel());
		} else if (attributeId.equals("Enabled")) {
			// Enabled is written out literally here, although the setter parses it through the
			// "boolean" registry type.
			if (w.isEnabled()) {
				return "true";
			} else {
				return "false";
			}
		} else if (attributeId.equals("Font")) {
			return getAttributeTypeObjectString(reg, "font", w.getFont());
		} else if (attributeId.equals("Foreground")) {
			// The widget name holds ";"-separated entries of the form "colorName:attributeId". The
			// last entry ending in ":Foreground" supplies the color name; for example
			// "a;Red:Foreground" yields "Red". Without such an entry the name stays null, so the
			// color is then built without a name.
			String colorName = null;
			String name = w.getName();
			if (name != null && name.contains("Foreground")) {
				for (String entry : name.split(";")) {
					if (entry.endsWith(":" + "Foreground")) {
						if (entry.split(":").length > 1) {
							colorName = entry.split(":")[0];
						}
					}
				}
			}

			// The color object pairs the possibly null name with the widget's current foreground,
			// and the "newcolor" type turns the pair into its string form.
			KebaColor color = new KebaColor(colorName, w.getForeground());
			return getAttributeTypeObjectString(reg, "newcolor", color);
		} else if (attributeId.equals("InputLevel")) {
			return getAttributeTypeObjectString(reg, "level", w.getInputLevel());
		} else if (attributeId.equals("Alignment")) {
			return getAttributeTypeObjectString(reg, "justification", w.getJustification());
		} else if (attributeId.equals("PreferredSize")) {
			return getAttributeTypeObjectString(reg, "resolution", w.getPreferredSize());
		} else if (attributeId.equals("Tip")) {
			if (w.getTip() != null) {
				// The tip is turned into text with toString(), and a missing tip gives an empty
				// string.
				return w.getTip().toString();
			} else {
				return "";
			}
		}
		// Any attribute id not matched above is logged and yields null.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attributeId);
		return null;
	}

	/**
	 * set a value for a Attribute
	 */
	@Override
	public Boolean setObjectAttributeValue(Object object, String attributeId, String value) {
		// These are the same three guards as in the getter, but each one returns false.
		if (object == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attributeId == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		if (!(object instanceof KLabelTip)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KLabelTip!");
			return false;
		}
		KLabelTip w = (KLabelTip) object;
		Object objectValue = null;
		IAttributeTypeRegistry reg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		String instanceOfInType;

		if (attributeId.equals("Text")) {
			instanceOfInType = "String";
			// The value parameter is already declared as a String, so this check fails only for
			// null. A null text is therefore reported on standard output, the widget is left
			// unchanged, and the method still returns true.
			if (!(value instanceof String)) {
				System.out.println("setObjectAttributeValue: set " + attributeId + ": object not instanceof " + instanceOfInType);
			} else {
				w.setText(value);
			}
			return true;
		} else if (attributeId.equals("DisplayLevel")) {
			instanceOfInType = "Integer";
			// The registry parses the string for the "level" type. When the result is not an
			// Integer, the widget is not touched, but true is returned anyway.
			objectValue = getAttributeTypeStringValueObject(reg, "level", value);
			if (!(objectValue instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeId + ": object not instanceof " + instanceOfInType);
			} else {
				w.setDisplayLevel((Integer) objectValue);
			}
			return true;
		} else if (attributeId.equals("Enabled")) {
			instanceOfInType = "Boolean";
			objectValue = getAttributeTypeStringValueObject(reg, "boolean", value);
			if (!(objectValue instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attributeId + ": object not instanceof " + instanceOfInType);
			} else {
				w.setEnabled((Boolean) objectValue);
			}
			return true;
		} else if (attributeId.equals("Font")) {
			instanceOfInType = "Font";
			objectValue = getAttributeTypeStringValueObject(reg, "font", value);
			if (!(objectValue instanceof Font)) {
				System.out.println("setObjectAttributeValue: set " + attributeId + ": object not instanceof " + instanceOfInType);
			} else {
				w.setFont((Font) objectValue);
			}
			return true;
		} else if (attributeId.equals("Foreground")) {
			instanceOfInType = "KebaColor";
			objectValue = getAttributeTypeStringValueObject(reg, "newcolor", value);
			if (!(objectValue instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attributeId + ": object not instanceof " + instanceOfInType);
			} else {
				// The widget gets the parsed color, and its name is extended with the color name.
				// For example, name "a" and color "Red" give "a;Red:Foreground". Each further set
				// appends one more entry, and the getter takes the last matching one, so the
				// newest color name wins.
				w.setForeground(((KebaColor) objectValue).getColor());

				w.setName(w.getName() + ";" + ((KebaColor) objectValue).getColorName() + ":" + attributeId);
			}
			return true;
		} else if (attributeId.equals("InputLevel")) {
			instanceOfInType = "Integer";
			objectValue = getAttributeTypeStringValueObject(reg, "level", value);
			if (!(objectValue instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeId + ": object not instanceof " + instanceOfInType);
			} else {
				w.setInputLevel((Integer) objectValue);
			}
			return true;
		} else if (attributeId.equals("Alignment")) {
			instanceOfInType = "Integer";
			// Alignment is parsed with the "justification" type and must come back as an Integer
			// before it is applied.
			objectValue = getAttributeTypeStringValueObject(reg, "justification", value);
			if (!(objectValue instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeId + ": object not instanceof " + instanceOfInType);
			} else {
				w.setJustification((Integer) objectValue);
			}
			return true;
		} else if (attributeId.equals("PreferredSize")) {
			instanceOfInType = "Dimension";
			// The "resolution" type must produce a Dimension, which then becomes the preferred
			// size.
			objectValue = getAttributeTypeStringValueObject(reg, "resolution", value);
			if (!(objectValue instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set " + attributeId + ": object not instanceof " + instanceOfInType);
			} else {
				w.setPreferredSize((Dimension) objectValue);
			}
			return true;
		} else if (attributeId.equals("Tip")) {
			instanceOfInType = "String";
			// Like Text, this fails only for a null value, which leaves the tip unchanged.
			if (!(value instanceof String)) {
				System.out.println("setObjectAttributeValue: set " + attributeId + ": object not instanceof " + instanceOfInType);
			} else {
				w.setTip(value);
			}
			return true;
		}
		// Only an unknown attribute id returns false. Every known id returns true, whether or not
		// its value was applied.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attributeId);
		return false;
	}

	/**
	 * Delegates straight to the widget with no null check, so a null widget throws
	 * NullPointerException.
	 */
	public String getText(KLabelTip w) {
		return w.getText();
	}

	/**
	 * Passes the text straight to the widget, without the checks or logging that
	 * setObjectAttributeValue performs.
	 */
	public void setText(KLabelTip w, String text) {
		w.setText(text);
	}

}
