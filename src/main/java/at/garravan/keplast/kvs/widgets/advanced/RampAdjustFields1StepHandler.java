/*
 * Connects a single-step ramp adjustment field widget to the view editor. createObject builds the
 * widget and sets its unit text from the IEC attributes of the model's "VariableStartStage"
 * variable. It also records the widget-to-model pair in mModels. The getter and setter convert
 * Text, Foreground, Background, BackgroundField and PreferredSize through the project's attribute
 * type registry, and they keep color names as ";name:Attribute" segments in the widget's name.
 * setObjectBounds uses mModels to write the laid-out label width back into the model. For that
 * reason, a widget gets this bookkeeping only if this handler instance created it.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.special.RampAdjustField1Step;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

public class RampAdjustFields1StepHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.rampadjustfields1step";

	/**
	 * Holds the model of the widget setObjectBounds is given, from mModels; setObjectBounds writes
	 * into it and does nothing while it is null.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Maps each created widget to its model. Because the keys are weak, an entry disappears once
	 * its widget is no longer strongly reachable, so the map does not keep discarded widgets
	 * alive.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();

	/**
	 * Constructor
	 */
	public RampAdjustFields1StepHandler() {
		super();
	}

	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		setProjectName(projectName);
		// This value is overwritten by the next setObjectBounds call, whichever widget that call
		// concerns.
		mModel = model;
		RampAdjustField1Step widget = new RampAdjustField1Step();
		IECAttributes attr = KePlastBasePlugin.getVariableIECAttributes(model, "VariableStartStage",
				projectName);
		// The unit is set only when both the attributes and their unit text are non-null.
		// Otherwise the widget keeps its default unit.
		if ((attr != null) && (attr.getUnitText() != null)) {
			widget.setTextUnit(attr.getUnitText());
		}
		// Registering the widget here is what lets setObjectBounds find its model later.
		mModels.put(widget, model);
		return widget;
	}

	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {
		/* Parameters check */
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}

		if (!(obj instanceof RampAdjustField1Step)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no RampAdjustField1Step!");
			return null;
		}

		RampAdjustField1Step currentObject = (RampAdjustField1Step)obj;
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		/* Add all known attributes */
		if (attribute.equals("Text")) {
			String text = currentObject.getText();
			// A widget text of exactly "???" is reported as an empty string. A null text passes
			// through unchanged.
			if ((text != null) && text.equals("???")) {
				text = "";
			}
			return getAttributeTypeObjectString(registry, "string", text);
		}

		/*
		 * Extended attributes
		 */
		String attr = "Foreground";
		if (attribute.equals(attr)) {
			String colorValue = null;
			// Example: name "w;green:Foreground" yields "green". The last segment ending in ":"
			// and the attribute name decides.
			if ((currentObject.getName() != null) && currentObject.getName().contains(attr)) {
				// As in the other color branches, the last matching segment decides, and a name
				// without one leaves colorValue null.
				String[] nameData = currentObject.getName().split(";");
				for (String nameValue : nameData) {
					if (nameValue.endsWith(":" + attr)) {
						if (nameValue.split(":").length > 1) {
							colorValue = nameValue.split(":")[0];
						}
						else {
							colorValue = null;
						}
					}
				}
			}
			KebaColor color = new KebaColor(colorValue, currentObject.getForeground());
			return getAttributeTypeObjectString(registry, "newcolor", color);
		}
		attr = "Background";
		if (attribute.equals(attr)) {
			String colorValue = null;
			// The contains test on the whole name is only a prefilter. For the name
			// "w;red:Background;blue:BackgroundField", this branch finds "red", because
			// "blue:BackgroundField" does not end with ":Background". A name carrying only a
			// BackgroundField segment passes the test but yields null.
			if ((currentObject.getName() != null) && currentObject.getName().contains(attr)) {
				String[] nameData = currentObject.getName().split(";");
				for (String nameValue : nameData) {
					if (nameValue.endsWith(":" + attr)) {
						if (nameValue.split(":").length > 1) {
							colorValue = nameValue.split(":")[0];
						}
						else {
							colorValue = null;
						}
					}
				}
			}
			KebaColor color = new KebaColor(colorValue, currentObject.getBackground());
			return getAttributeTypeObjectString(registry, "newcolor", color);
		}
		attr = "BackgroundField";
		if (attribute.equals(attr)) {
			String colorValue = null;
			// The suffix test needs ":BackgroundField" exactly, so Background segments never match
			// here. With the example name above, this branch yields "blue".
			if ((currentObject.getName() != null) && currentObject.getName().contains(attr)) {
				String[] nameData = currentObject.getName().split(";");
				for (String nameValue : nameData) {
					if (nameValue.endsWith(":" + attr)) {
						if (nameValue.split(":").length > 1) {
							colorValue = nameValue.split(":")[0];
						}
						else {
							colorValue = null;
						}
					}
				}
			}
			// Pairs the parsed name with the field's own background color, which is separate from
			// the widget background.
			KebaColor color = new KebaColor(colorValue, currentObject.getBackgroundField());
			return getAttributeTypeObjectString(registry, "newcolor", color);
		}
		// Sizes are read directly from the widget, with nothing recorded in its name.
		if (attribute.equals("PreferredSize")) {
			return getAttributeTypeObjectString(registry, "resolution",
					currentObject.getPreferredSize());
		}

		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
				+ ": getObjectAttributeValue: no attribute found: " + attribute);
		return null;
	}

	@Override
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {
		/* Parameters check */
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}

		if (!(obj instanceof RampAdjustField1Step)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no RampAdjustField1Step!");
			return false;
		}

		RampAdjustField1Step currentObject = (RampAdjustField1Step)obj;
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		/* Add all known attributes */
		String attr = "Text";
		if (attribute.equals(attr)) {
			// Text is parsed as a plain string. A non-String result leaves the text unchanged, but
			// the method still returns true.
			Object objValue = getAttributeTypeStringValueObject(registry, "string", value);
			if (objValue instanceof String) {
				currentObject.setText((String)objValue);
			}
			else {
				System.out.println("setObjectAttributeValue: set " +
						attr + ": object not instanceof String");
			}
			return true;
		}

		/*
		 * Extended attributes
		 */
		attr = "Foreground";
		if (attribute.equals(attr)) {
			Object objValue = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (objValue instanceof KebaColor) {
				currentObject.setForeground(((KebaColor) objValue).getColor());
				// Every set appends a segment. After repeated sets, the getter reads the most
				// recent one because it keeps the last match.
				currentObject.setName(currentObject.getName() + ";" + ((KebaColor) objValue).getColorName() + ":" + 
						attr);
			}
			else {
				System.out.println("setObjectAttributeValue: set " +
						attr + ": object not instanceof KebaColor");
			}
			return true;
		}
		attr = "Background";
		if (attribute.equals(attr)) {
			Object objValue = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (objValue instanceof KebaColor) {
				currentObject.setBackground(((KebaColor) objValue).getColor());
				currentObject.setName(currentObject.getName() + ";" + ((KebaColor) objValue).getColorName() + ":" + 
						attr);
			}
			else {
				System.out.println("setObjectAttributeValue: set " +
						attr + ": object not instanceof KebaColor");
			}
			return true;
		}
		attr = "BackgroundField";
		if (attribute.equals(attr)) {
			Object objValue = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (objValue instanceof KebaColor) {
				currentObject.setBackgroundField(((KebaColor) objValue).getColor());
				// BackgroundField uses its own suffix, so its segments never change what the
				// Background getter finds.
				currentObject.setName(currentObject.getName() + ";" + ((KebaColor) objValue).getColorName() + ":" + 
						attr);
			}
			else {
				System.out.println("setObjectAttributeValue: set " +
						attr + ": object not instanceof KebaColor");
			}
			return true;
		}
		attr = "PreferredSize";
		if (attribute.equals(attr)) {
			Object objValue = getAttributeTypeStringValueObject(registry, "resolution", value);
			if (objValue instanceof Dimension) {
				currentObject.setPreferredSize((Dimension) objValue);
			}
			else {
				System.out.println("setObjectAttributeValue: set " +
						attr + ": object not instanceof Dimension");
			}
			return true;
		}

		// Only an unknown attribute name makes a valid call return false.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
				+ ": setObjectAttributeValue: no attribute found: " + attribute);
		return false;
	}

	@Override
	public void setObjectBounds(Object obj, Rectangle bounds) {
		// The superclass applies the bounds before the label is measured below.
		super.setObjectBounds(obj, bounds);
		// This is null for any object that this instance's createObject did not register, and in
		// that case the model is left untouched.
		mModel = mModels.get(obj);

		if (mModel != null) {
			// "_TextWidth" is kept only while the model has a Text attribute. It is refreshed on
			// every bounds change.
			if (mModel.getAttributeValues().containsKey("Text")) {
				if (obj instanceof AbsVarLabelWidget) {
					((AbsVarLabelWidget)obj).doLayout();
					// doLayout runs first so that the label size reflects the new bounds. The
					// width is stored as a decimal string, for example "42".
					mModel.getAttributeValues().put("_TextWidth", String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width));
				}
			}
			else {
				// Without a Text attribute, any earlier width is dropped, so no stale value
				// remains in the model.
				mModel.getAttributeValues().removeKey("_TextWidth");
			}
		}
	}
}
