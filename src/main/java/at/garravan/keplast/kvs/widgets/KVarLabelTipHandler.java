/*
 * Builds KVS variable-label tip widgets from a model and maps named string attributes to and from
 * them. createObject picks the widget subclass from the model's TextLabelType and fills its text
 * from the IEC attributes of the model's Variable. The two attribute methods then work on any
 * KvsAbstractVarLabel, converting strings through the project's attribute type registry by a type
 * key such as "level" or "font". The widget has no slot for the foreground color's name, so the
 * setter appends it to the widget name and the getter parses it back out; both sides must keep the
 * ";name:Foreground" format.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.simple.KLongVarLabelTip;
import com.keba.kemro.kvs.keplast.widgets.simple.KShortVarLabelTip;
import com.keba.kemro.kvs.keplast.widgets.simple.KUnitLabelTip;
import com.keba.kemro.kvs.widgets.KvsAbstractVarLabel;

import java.awt.Dimension;
import java.awt.Font;

public class KVarLabelTipHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.varlabeltip";
	
	/**
	 * Sets the project name before anything else; the attribute methods later fetch the registry
	 * for getProject().
	 */
	public Object createObject(WidgetInstance model, String projectName) {
		setProjectName(projectName);
		KvsAbstractVarLabel widgetVarLabelTip = null;
		// IEC attributes of the model's "Variable" attribute; when null, the widget is still
		// returned, just with no text set.
		IECAttributes iecAttr = KePlastBasePlugin.getVariableIECAttributes(model, "Variable", projectName);
	
		//TextLabelType schon im Model gesetzt?
		if (model.getAttributeValues().containsKey("TextLabelType")){
			String textLabelType = (String) model.getAttributeValues().get("TextLabelType");
			// Only the exact strings "Long Variable Label" and "Short Variable Label" select a
			// subclass; any other value leaves the widget null and falls through to the unit label
			// below.
			if (textLabelType.equals("Long Variable Label")) {
				widgetVarLabelTip = new KLongVarLabelTip();
				if (iecAttr != null)
					widgetVarLabelTip.setText(iecAttr.getLongText());
			} else if (textLabelType.equals("Short Variable Label")) {
				widgetVarLabelTip = new KShortVarLabelTip();
				if (iecAttr != null)
					widgetVarLabelTip.setText(iecAttr.getShortText());
			} 
		} 
		
		// Fallback for a missing or unrecognised TextLabelType: a unit label filled with the
		// variable's unit text.
		if (widgetVarLabelTip == null) {
			widgetVarLabelTip = new KUnitLabelTip();
			if (iecAttr != null)
				widgetVarLabelTip.setText(iecAttr.getUnitText());
		}

		return widgetVarLabelTip;
	}
	
	/**
	 * Returns the attribute in its registry string form. It logs and returns null when obj or
	 * property is null, when obj is not a KvsAbstractVarLabel, or when the property is unknown;
	 * Text and Tip give "" rather than null when unset.
	 */
	public String getObjectAttributeValue(Object obj, String property) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (property == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(obj instanceof KvsAbstractVarLabel)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KvsAbstractVarLabel!");
			return null;
		}
		KvsAbstractVarLabel labelTip = (KvsAbstractVarLabel) obj;
		// The registry is looked up on every call, so conversions follow the current project.
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		
		if (property.equals("Text")){
			if (labelTip.getLabel() != null)
				return labelTip.getLabel();
			return "";
			
		} else if (property.equals("DisplayLevel")){
			return getAttributeTypeObjectString(registry, "level", labelTip.getDisplayLevel());
			
		} else if (property.equals("Enabled")) {
			// Enabled is written out directly as "true" or "false", while the setter parses it
			// through the "boolean" registry type.
			if (labelTip.isEnabled())
				return "true";
			return "false";   
		} else if (property.equals("Font")) {
			return getAttributeTypeObjectString(registry, "font", labelTip.getFont());
		} else if (property.equals("Foreground")) {
			String colorName = null;
			// The widget name holds ";colorName:property" entries appended by the setter. The
			// last entry ending in ":Foreground" gives the part before ':'. For example,
			// "x;Red:Foreground" gives "Red".
			String name = labelTip.getName();
			if (name != null && name.contains("Foreground")) {
				String[] entries = name.split(";");
				for (String entry : entries) {
					if (entry.endsWith(":" + "Foreground")) {
						if (entry.split(":").length > 1) {
							// Takes the text before the first colon, so "a:b:Foreground" gives
							// "a".
							colorName = entry.split(":")[0];
						} else {
							colorName = null;
						}
					}
				}
			}
			// colorName stays null when the name records no foreground color.
			KebaColor kc = new KebaColor(colorName, labelTip.getForeground());
			return getAttributeTypeObjectString(registry, "newcolor", kc);
			
		} else if (property.equals("InputLevel")){
			return getAttributeTypeObjectString(registry, "level", labelTip.getInputLevel());
			
		} else if (property.equals("Alignment")){
			return getAttributeTypeObjectString(registry,"justification", labelTip.getJustification());
			
		} else if (property.equals("PreferredSize")){
			return getAttributeTypeObjectString(registry, "resolution", labelTip.getPreferredSize());
			
		} else if (property.equals("Tip")){
			if (labelTip.getTip() != null)
				return labelTip.getTip().toString();
			else 
				return "";
		}
		else {
			KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
					+ ": getObjectAttributeValue: no attribute found: " + property);
			return null;
		}

	}
	
	/**
	 * Returns false only when obj or property is null, when obj is not a KvsAbstractVarLabel, or
	 * when the property is unknown. For a known property it returns true even if the value cannot
	 * be converted; it then prints a message to standard output and leaves the widget unchanged.
	 */
	public Boolean setObjectAttributeValue(Object obj, String property, String value) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		
		if (property == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		
		if (!(obj instanceof KvsAbstractVarLabel)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KvsAbstractVarLabel!");
			return false;
		}
		
		KvsAbstractVarLabel labelTip = (KvsAbstractVarLabel) obj;
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		Object valueObject = null;

		if (property.equals("Text")){
			// value is declared as String, so this check fails only for null; a null text is
			// reported and not applied.
			if (!(value instanceof String)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof String");
				
			} else {
				labelTip.setLabel(value);
			}
			return true;
		} else if (property.equals("DisplayLevel")){
			// The registry converts the string by type key; any result that is not an Integer,
			// including null, is rejected.
			valueObject = getAttributeTypeStringValueObject(registry, "level", value);
			if (!(valueObject instanceof Integer)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Integer");
				
			} else {
				labelTip.setDisplayLevel((Integer)valueObject);
			}
			return true;
			
		} else if (property.equals("Enabled")) {
			valueObject = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (!(valueObject instanceof Boolean)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Boolean");
				
			} else {
				labelTip.setEnabled((Boolean)valueObject);
			}
			return true;

		} else if (property.equals("Font")) {
			valueObject = getAttributeTypeStringValueObject(registry, "font", value);
			if (!(valueObject instanceof Font)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Font");
				
			} else {
				labelTip.setFont((Font)valueObject);
			}
			return true;
		} 

		else if (property.equals("Foreground")) {
			KebaColor kc;
			valueObject = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (!(valueObject instanceof KebaColor)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof KebaColor");
				
			} else {
				labelTip.setForeground(((KebaColor)valueObject).getColor());
				kc = (KebaColor)valueObject;
				// Appends rather than replaces, so the name keeps every color ever set, e.g.
				// "x;Red:Foreground;Blue:Foreground", and the getter reads the last one, "Blue". A
				// null name is first turned into the text "null" by string concatenation.
				labelTip.setName(labelTip.getName() + ";" + kc.getColorName() + ":" + property);
			}
			return true;
		} else if (property.equals("InputLevel")){
			valueObject = getAttributeTypeStringValueObject(registry, "level", value);
			if (!(valueObject instanceof Integer)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Integer");
				
			} else {
				labelTip.setInputLevel((Integer)valueObject);
			}
			return true;
			
		} else if (property.equals("Alignment")){
			// Alignment is stored through the "justification" type and setJustification, matching
			// the getter.
			valueObject = getAttributeTypeStringValueObject(registry,"justification", value);
			if (!(valueObject instanceof Integer)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Integer");
				
			} else {
				labelTip.setJustification((Integer)valueObject);
			}
			return true;
			
		} else if (property.equals("PreferredSize")) {
			valueObject = getAttributeTypeStringValueObject(registry, "resolution", value);
			if (!(valueObject instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Dimension");
				
			} else {
				labelTip.setPreferredSize((Dimension) valueObject);
			}
			return true;
		} else if (property.equals("Tip")){
			// Same null-only check as for Text; a null tip is not applied.
			if (!(value instanceof String)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof String");
				
			} else {
				labelTip.setTip(value);
			}
			return true;

		} else {
			// Unknown property names are logged with the handler's class name and are the only
			// known-input case returning false.
			KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
					+ ": setObjectAttributeValue: no attribute found: " + property);
			return false;
		}

	}
}
