/*
 * Connects an editor widget model to a RampAdjustFields2 widget. createObject builds the widget,
 * takes its two unit texts from the IEC attributes of the VariableStart and VariableSmooth
 * variables, and records the widget-to-model pairing in mModels. The getter and setter convert
 * named attributes between registry strings and widget properties, keeping colour names as
 * "<colorName>:<attribute>" entries appended to the widget name. setObjectBounds uses mModels to
 * write the laid-out label width back into the model. mModel is shared state that both
 * createObject and setObjectBounds overwrite.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.special.RampAdjustFields2;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Handler for {@link RampAdjustFields2}.
 */
public class RampAdjustFields2Handler extends KvsHandler {

	/** ID of the handler. */
	public static final String ID = "keplast.kvs.rampadjustfields2";
	
	/** Model of the widget. */
	protected WidgetInstance mModel = null;
	/**
	 * Maps each created widget to its model so setObjectBounds can find the model from the widget
	 * alone. Weak keys let an entry drop out once the widget is otherwise unreferenced.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();

	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		setProjectName(projectName);
		// save model
		mModel = model;
				
		RampAdjustFields2 widget = new RampAdjustFields2();

		// set unit of VariableStart and VariableSmooth
		IECAttributes iecAttr = KePlastBasePlugin.getVariableIECAttributes(model, "VariableStart", projectName);
		// A unit is applied only when the variable's IEC attributes exist and carry a unit text;
		// otherwise the widget keeps its own default. The smooth unit below follows the same rule.
		if (iecAttr != null && iecAttr.getUnitText() != null) {
			widget.setTextUnit(iecAttr.getUnitText());
		}
		iecAttr = KePlastBasePlugin.getVariableIECAttributes(model, "VariableSmooth", projectName);
		if (iecAttr != null && iecAttr.getUnitText() != null) {
			widget.setTextUnitSmooth(iecAttr.getUnitText());
		}

		// The widget must be registered before it is returned, because setObjectBounds finds the
		// model only through this map.
		mModels.put(widget, model);
		return widget;
	}
	
	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {
		// Each guard logs and returns null, the same result as an unknown attribute.
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}

		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		
		if (!(obj instanceof RampAdjustFields2)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no RampAdjustField2!");
			return null;
		}
		
		RampAdjustFields2 widget = (RampAdjustFields2)obj;
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault()
			.getAttributeTypeRegistry(getProject());
		
		if (attribute.equals("Text")) {
			String value = widget.getText();
			// A widget text of exactly "???" is reported as an empty string; a null text reaches
			// the registry unchanged.
			if (value != null && value.equals("???")) value = "";
			return getAttributeTypeObjectString(registry, "string", value);
		}
		else if (attribute.equals("Foreground")) {
			// color name is stored in the widget name as "<colorName>:<attribute>" entries
			String color = null;
			String name = widget.getName();
			if (name != null && name.contains("Foreground")) {
				// Split the name into ";" entries, then each entry on ":". The last entry whose
				// text ends in ":" and the attribute name supplies the color name.
				for (String el : name.split(";")) {
					// The check requires a colon before the attribute name, so "red:Foreground"
					// matches but "red:SomeForeground" does not. For
					// "x;red:Foreground;blue:Foreground" both entries match and the later one
					// wins, giving "blue".
					if (el.endsWith(":" + "Foreground")) {
						// This guard skips an entry that yields fewer than two parts when split on
						// ":".
						if (el.split(":").length > 1) {
							color = el.split(":")[0];
						}
					}
				}
			}
			// If no matching entry was found, the colour name stays null and only the widget's
			// actual colour is passed on.
			KebaColor kebaColor = new KebaColor(color, widget.getForeground());
			return getAttributeTypeObjectString(registry, "newcolor",
					kebaColor);
		}
		else if (attribute.equals("Background")) {
			String color = null;
			String name = widget.getName();
			if (name != null && name.contains("Background")) {
				for (String el : name.split(";")) {
					// Entries such as "red:BackgroundField" pass the contains filter but not this
					// suffix test, so they never set the Background colour name.
					if (el.endsWith(":" + "Background")) {
						if (el.split(":").length > 1) {
							color = el.split(":")[0];
						}
					}
				}
			}
			KebaColor kebaColor = new KebaColor(color, widget.getBackground());
			return getAttributeTypeObjectString(registry, "newcolor",
					kebaColor);
		}
		else if (attribute.equals("BackgroundField")) {
			String color = null;
			String name = widget.getName();
			if (name != null && name.contains("BackgroundField")) {
				for (String el : name.split(";")) {
					// This uses the same last-entry-wins rule as Foreground, here keyed on the
					// ":BackgroundField" suffix.
					if (el.endsWith(":" + "BackgroundField")) {
						if (el.split(":").length > 1) {
							color = el.split(":")[0];
						}
					}
				}
			}
			KebaColor kebaColor = new KebaColor(color, widget.getBackgroundField());
			return getAttributeTypeObjectString(registry, "newcolor",
					kebaColor);
		}
		else if (attribute.equals("PreferredSize")) {
			Dimension d = widget.getPreferredSize();
			return getAttributeTypeObjectString(registry, "resolution", d);
		}
		else if (attribute.equals("VisibleMid")) {
			boolean value = widget.isVisibleMid();
			// Booleans are returned as the literals "true" and "false" without going through the
			// registry. The setter, by contrast, parses them with the "boolean" type.
			if (value) return "true";
			else return "false";
		}
		else if (attribute.equals("VisibleSmooth")) {
			boolean value = widget.isVisibleSmooth();
			if (value) return "true";
			else return "false";
		}
		else if (attribute.equals("UnitFieldWidth")) {
			int value = widget.getUnitFieldWidth();
			// The int is boxed because the registry converts objects. "unsignedinteger" is the
			// type name the setter also uses for this attribute.
			return getAttributeTypeObjectString(registry, "unsignedinteger", Integer.valueOf(value));
		}
		
		// An unknown attribute name is logged and yields null.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() +
				": getObjectAttributeValue: no attribute found: " + attribute);
		
		return null;
	}
	
	@Override
	public Boolean setObjectAttributeValue(Object obj, String attribute,
			String value) {
		// Each guard logs and returns false.
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}

		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		
		if (!(obj instanceof RampAdjustFields2)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no RampAdjustField2!");
			return false;
		}
		
		RampAdjustFields2 widget = (RampAdjustFields2)obj;
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault()
			.getAttributeTypeRegistry(getProject());
		
		if (attribute.equals("Text")) {
			Object o = getAttributeTypeStringValueObject(registry, "string", value);
			if (o instanceof String) {
				widget.setText((String)o);
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof String");
			
			// The result is true for any recognised attribute, even when conversion failed and
			// only a console line was printed. False comes only from the guards and from unknown
			// names.
			return true;
		}
		else if (attribute.equals("Foreground")) {
			KebaColor color = null;
			Object o = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (o instanceof KebaColor) {
				color = (KebaColor)o;
				widget.setForeground(color.getColor());
				// Each set appends a new entry instead of replacing the old one. Setting red and
				// then blue leaves "...;red:Foreground;blue:Foreground", and the getter's
				// last-match rule then reads blue.
				widget.setName(widget.getName() + ";" + color.getColorName() + ":" + attribute);
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof KebaColor");
			
			return true;
		}
		else if (attribute.equals("Background")) {
			KebaColor color = null;
			Object o = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (o instanceof KebaColor) {
				color = (KebaColor)o;
				widget.setBackground(color.getColor());
				widget.setName(widget.getName() + ";" + color.getColorName() + ":" + attribute);
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof KebaColor");
			
			return true;
		}
		else if (attribute.equals("BackgroundField")) {
			KebaColor color = null;
			Object o = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (o instanceof KebaColor) {
				color = (KebaColor)o;
				widget.setBackgroundField(color.getColor());
				// This follows the same append pattern. The ":BackgroundField" suffix keeps this
				// entry separate from the Background entries.
				widget.setName(widget.getName() + ";" + color.getColorName() + ":" + attribute);
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof KebaColor");
			
			return true;
		}
		else if (attribute.equals("PreferredSize")) {
			Dimension d = null;
			Object o = getAttributeTypeStringValueObject(registry, "resolution", value);
			if (o instanceof Dimension) {
				d = (Dimension)o;
				widget.setPreferredSize(d);
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof Dimension");
			
			return true;
		}
		else if (attribute.equals("VisibleMid")) {
			Object o = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (o instanceof Boolean) {
				widget.setVisibleMid(((Boolean)o).booleanValue());
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof Boolean");
			
			return true;
		}
		else if (attribute.equals("VisibleSmooth")) {
			Object o = getAttributeTypeStringValueObject(registry, "boolean", value);
			if (o instanceof Boolean) {
				widget.setVisibleSmooth(((Boolean)o).booleanValue());
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof Boolean");
			
			return true;
		}
		else if (attribute.equals("UnitFieldWidth")) {
			Object o = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (o instanceof Integer) {
				// The registry's "unsignedinteger" conversion must yield an Integer; any other
				// result leaves the width unchanged.
				widget.setUnitFieldWidth(((Integer)o).intValue());
			}
			else System.out.println("setObjectAttributeValue: set " + attribute + 
					": object not instanceof Integer");
			
			return true;
		}
		
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() +
				": setObjectAttributeValue: no attribute found: " + attribute);
		
		// Only an unrecognised attribute name reaches this point.
		return false;
	}
	
	@Override
	public void setObjectBounds(Object obj, Rectangle r) {
		super.setObjectBounds(obj, r);
		// This replaces mModel with the model of the widget being moved, or null if the widget is
		// not in the map.
		mModel = mModels.get(obj);
		// store width of variable label
		if (mModel != null) {
			if (mModel.getAttributeValues().containsKey("Text")) {
				// The width is recorded only for AbsVarLabelWidget instances. Calling doLayout
				// first makes getSizeLabel report the size under the new bounds.
				if (obj instanceof AbsVarLabelWidget) {
					((AbsVarLabelWidget)obj).doLayout();
					// The label width is stored in the model as a decimal string under
					// "_TextWidth".
					mModel.getAttributeValues().put("_TextWidth", String.valueOf(
							((AbsVarLabelWidget)obj).getSizeLabel().width));
				}
			}
			else {
				// Without a Text attribute any earlier "_TextWidth" entry is dropped, so no stale
				// width is left behind.
				mModel.getAttributeValues().removeKey("_TextWidth");
			}
		}
	}
}
