/*
 * Builds a KMarkText widget from a view-editor widget model and moves attribute values between the
 * two as strings, converting each through the project's attribute type registry under a type key
 * chosen per attribute. createObject makes the widget, sets its text and records the
 * widget-to-model pair in a weak map. setObjectBounds later uses that map to keep the model's
 * derived "_TextWidth" entry in step with the laid-out label width. Colour attributes keep their
 * colour names by appending "name:Attribute" segments to the widget's name, and the getter parses
 * those segments back out.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.KMarkText;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

public class KMarkTextHandler extends KvsHandler{

	public final static String ID = "keplast.kvs.marktext";
	/**
	 * Shared across calls: it holds the model last passed to createObject or last looked up in
	 * setObjectBounds, so it refers to only one widget's model at a time.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Maps each widget created here to its model; weak keys let an entry go once nothing else
	 * references the widget, without the handler removing it.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();

	/**
	 * Records the project name for later registry lookups, then returns a new KMarkText whose text
	 * comes from an explicit "Text" attribute or, failing that, from a label of the variable named
	 * by the "Variable" attribute.
	 */
	public Object createObject(WidgetInstance model, String projectName) {
		super.setProjectName(projectName);
		// Kept so that setObjectBounds can update the model; it takes the model of the widget it
		// is given from mModels.
		mModel = model;
		
		KMarkText markText = new KMarkText();
		
		boolean bTextWasSet = false;
		// containsKey decides, so a "Text" key holding an empty string still blocks any variable
		// label.
		if (model.getAttributeValues().containsKey("Text"))
		{
			markText.setText((String)model.getAttributeValues().get("Text"));
			bTextWasSet = true;
		}
		if (!bTextWasSet)
		{
			// When this lookup returns null, no text is set and the widget keeps the text it was
			// constructed with.
			IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "Variable", projectName);
			if (iecAttributes != null)
			{
				String textLabel = null;
				// Without a TextLabelType attribute the short label is used. With one, only the
				// two exact strings pick a label; any other value leaves textLabel null, so no
				// text is set.
				if (model.getAttributeValues().containsKey("TextLabelType"))
				{
					String labelType = (String)model.getAttributeValues().get("TextLabelType");
					if (labelType.equals("Long Variable Label"))
						textLabel = iecAttributes.getLongText();
					else if (labelType.equals("Short Variable Label"))
						textLabel = iecAttributes.getShortText();
				}
				else
				{
					textLabel = iecAttributes.getShortText();
				}
				if (textLabel != null)
					markText.setText(textLabel);
			}
		}
		
		// Registering the pair here is what lets setObjectBounds find this widget's model later.
		mModels.put(markText, model);
		return markText;
	}

	/**
	 * Returns the widget's current value of one attribute as a string, or null after logging when
	 * obj or attribute is null, when obj is not a KMarkText, or when the attribute name is
	 * unknown. Enabled and MarkLeft skip the registry and return the literals "true" or "false".
	 */
	public String getObjectAttributeValue(Object obj, String attribute) {

		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		} else if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		} else if (!(obj instanceof KMarkText)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KMarkText!");
			return null;
		}

		KMarkText widget = (KMarkText) obj;
		// Fetched on every call for the handler's current project.
		IAttributeTypeRegistry attributeTypeRegistry =
			ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(super.getProject());
		
		if (attribute.equals("Text"))
		{
			String text = widget.getText();
			// The placeholder "???" reads back as the empty string, so the editor never receives
			// it as text.
			if (text != null && text.equals("???"))
				text = "";
			return getAttributeTypeObjectString(attributeTypeRegistry, "string", 
					text);
		}
		else if (attribute.equals("TextLabelType"))
			return getAttributeTypeObjectString(attributeTypeRegistry, "varlabeltype2", 
					widget.getLabelType());
		else if (attribute.equals("Background"))
		{
			// If no segment matches, name stays null and the KebaColor carries only the widget's
			// colour. When several segments match, the loop keeps overwriting name, so the last
			// one wins: "a:Background;b:Background" yields "b".
			String name = null;
			String names = widget.getName();
			if (names != null && names.contains("Background"))
			{
				// Takes the last ';'-separated segment that ends in ":" and the attribute name, and
				// uses the text before ':' as the colour name. For example, "w;red:Background" gives
				// the segments "w" and "red:Background", so the name is "red".
				String[] nameArray = names.split(";");
				for (String n:nameArray)
				{
					if (n.endsWith(":" + "Background"))
					{
						String[] colorAttr = n.split(":");
						if (colorAttr.length > 1)
							name = colorAttr[0];
					}
				}
			}
			KebaColor kebaColor = new KebaColor(name, widget.getBackground());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", 
					kebaColor);
		}
		else if (attribute.equals("DisplayLevel"))
			return getAttributeTypeObjectString(attributeTypeRegistry, "level", 
					widget.getDisplayLevel());
		else if (attribute.equals("Enabled"))
		{
			if (widget.isEnabled())
				return "true";
			else
				return "false";
		}
		else if (attribute.equals("MarkLeft"))
		{
			if (widget.isMarkLeft())
				return "true";
			else
				return "false";
		}
		else if (attribute.equals("Font"))
			return getAttributeTypeObjectString(attributeTypeRegistry, "font", 
					widget.getFont());
		else if (attribute.equals("Foreground"))
		{
			// Same segment parsing as for Background, keyed on ":Foreground".
			String name = null;
			String names = widget.getName();
			if (names != null && names.contains("Foreground"))
			{
				String[] nameArray = names.split(";");
				for (String n:nameArray)
				{
					if (n.endsWith(":" + "Foreground"))
					{
						String[] colorAttr = n.split(":");
						if (colorAttr.length > 1)
							name = colorAttr[0];
					}
				}
			}
			KebaColor kebaColor = new KebaColor(name, widget.getForeground());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", 
					kebaColor);
		}
		else if (attribute.equals("HelpID"))
			return getAttributeTypeObjectString(attributeTypeRegistry, "string", 
					widget.getHelpID());
		else if (attribute.equals("InputLevel"))
			return getAttributeTypeObjectString(attributeTypeRegistry, "level", 
					widget.getInputLevel());
		else if (attribute.equals("AlignmentText"))
			return getAttributeTypeObjectString(attributeTypeRegistry, "justification", 
					widget.getJustificationText());
		else if (attribute.equals("PreferredSize"))
			return getAttributeTypeObjectString(attributeTypeRegistry, "resolution", 
					widget.getPreferredSize());
		else if (attribute.equals("MarkColor"))
		{
			// Same segment parsing, keyed on ":MarkColor", paired with the widget's mark colour.
			String name = null;
			String names = widget.getName();
			if (names != null && names.contains("MarkColor"))
			{
				String[] nameArray = names.split(";");
				for (String n:nameArray)
				{
					if (n.endsWith(":" + "MarkColor"))
					{
						String[] colorAttr = n.split(":");
						if (colorAttr.length > 1)
							name = colorAttr[0];
					}
				}
			}
			KebaColor kebaColor = new KebaColor(name, widget.getColorMark());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", 
					kebaColor);
		}
		else if (attribute.equals("MarkSize"))
			return getAttributeTypeObjectString(attributeTypeRegistry, "integer", 
					widget.getSizeMark());
		else if (attribute.equals("UnitFieldWidth"))
			return getAttributeTypeObjectString(attributeTypeRegistry, "unsignedinteger", 
					widget.getUnitFieldWidth());
		else
		{
			// Logged only; control then reaches the final return null.
			KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " 
					+ attribute);
		}

		return null;
	}

	/**
	 * Parses value through the registry under the same type key the getter uses, except Enabled
	 * and MarkLeft, which parse as "boolean". Returns false only for a null obj, a null attribute,
	 * a non-KMarkText obj or an unknown attribute name. A value that parses to the wrong Java type
	 * is printed to standard output, the widget is left unchanged, and the method still returns
	 * true.
	 */
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {
		
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		} else if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		} else if (!(obj instanceof KMarkText)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KMarkText!");
			return false;
		}

		KMarkText widget = (KMarkText) obj;
		IAttributeTypeRegistry attributeTypeRegistry =
			ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(super.getProject());
		
		if (attribute.equals("Text"))
		{
			Object objString = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "string", value);
			if (!(objString instanceof String))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof String");
			else
				widget.setText((String) objString);
		}
		else if (attribute.equals("TextLabelType"))
		{
			Object objString = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "varlabeltype2", value);
			if (!(objString instanceof String))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof String");
			else
				widget.setLabelType((String) objString);
		}
		else if (attribute.equals("Background"))
		{
			Object objString = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "newcolor", value);
			if (!(objString instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof KebaColor");
			else
			{
				widget.setBackground(((KebaColor)objString).getColor());
				// Appends ";colourName:Background", so a widget named "w" set to a colour named
				// "red" becomes "w;red:Background". Earlier segments are kept, and the getter
				// reads the last matching one.
				widget.setName(widget.getName() + ";" + ((KebaColor)objString).getColorName() + ":" + attribute);
			}
		}
		else if (attribute.equals("DisplayLevel"))
		{
			Object objString = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "level", value);
			// The "level" type must yield an Integer for the display level to be applied.
			if (!(objString instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
			else
				widget.setDisplayLevel((Integer) objString);
		}
		else if (attribute.equals("Enabled"))
		{
			Object objBoolean = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "boolean", value);
			if (!(objBoolean instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Boolean");
			else
				widget.setEnabled((Boolean) objBoolean);
		}
		else if (attribute.equals("MarkLeft"))
		{
			Object objBoolean = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "boolean", value);
			if (!(objBoolean instanceof Boolean))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Boolean");
			else
				widget.setMarkLeft((Boolean) objBoolean);
		}
		else if (attribute.equals("Font"))
		{
			Object objFont = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "font", value);
			if (!(objFont instanceof Font))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Font");
			else
				widget.setFont((Font) objFont);
		}
		else if (attribute.equals("Foreground"))
		{
			Object objString = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "newcolor", value);
			if (!(objString instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof KebaColor");
			else
			{
				widget.setForeground(((KebaColor)objString).getColor());
				// Same name bookkeeping as for Background, so the getter can recover the
				// foreground colour name.
				widget.setName(widget.getName() + ";" + ((KebaColor)objString).getColorName() + ":" + attribute);
			}
		}
		else if (attribute.equals("HelpID"))
		{
			Object objString = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "string", value);
			if (!(objString instanceof String))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof String");
			else
				widget.setHelpID((String) objString);
		}
		else if (attribute.equals("InputLevel"))
		{
			Object objString = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "level", value);
			if (!(objString instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
			else
				widget.setInputLevel((Integer) objString);
		}
		else if (attribute.equals("AlignmentText"))
		{
			Object objString = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "justification", value);
			// The "justification" type is expected to yield an Integer code, which is passed
			// straight to the widget.
			if (!(objString instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
			else
				widget.setJustificationText((Integer) objString);
		}
		else if (attribute.equals("PreferredSize"))
		{
			Object objString = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "resolution", value);
			if (!(objString instanceof Dimension))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Dimension");
			else
				widget.setPreferredSize((Dimension) objString);
		}
		else if (attribute.equals("MarkColor"))
		{
			Object objString = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "newcolor", value);
			if (!(objString instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof KebaColor");
			else
			{
				widget.setColorMark(((KebaColor)objString).getColor());
				// Same name bookkeeping, keyed on ":MarkColor".
				widget.setName(widget.getName() + ";" + ((KebaColor)objString).getColorName() + ":" + attribute);
			}
		}
		else if (attribute.equals("MarkSize"))
		{
			Object objString = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "integer", value);
			if (!(objString instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
			else
				widget.setSizeMark((Integer) objString);
		}
		else if (attribute.equals("UnitFieldWidth"))
		{
			Object objString = super.getAttributeTypeStringValueObject(
					attributeTypeRegistry, "unsignedinteger", value);
			// "unsignedinteger" must still arrive as an Integer to be applied.
			if (!(objString instanceof Integer))
				System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
			else
				widget.setUnitFieldWidth((Integer) objString);
		}
		else
		{
			KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " 
					+ attribute);
			// Unknown attributes are the only case past the type check that reports failure.
			return false;
		}

		return true;
	}
	
	/**
	 * After the base class applies the bounds, keeps "_TextWidth" of the widget's model current.
	 * The entry is set from the label width when the model has a "Text" attribute and removed when
	 * it has none. Widgets not created by this handler have no entry in mModels and are left
	 * alone.
	 */
	@Override
	public void setObjectBounds(Object obj, Rectangle bounds) {
		super.setObjectBounds(obj, bounds);
		// Overwrites the shared field with this widget's model, or with null if the widget is not
		// registered.
		mModel = mModels.get(obj);
		if (mModel != null)
		{
			if (mModel.getAttributeValues().containsKey("Text"))
			{
				if (obj instanceof AbsVarLabelWidget)
				{
					((AbsVarLabelWidget)obj).doLayout();
					String width = String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width);
					// Writes only when the width text differs: a stored "120" and a new width of
					// 120 cause no put, so an unchanged width leaves the model untouched.
					if (!width.equals(mModel.getAttributeValues().get("_TextWidth")))
						mModel.getAttributeValues().put("_TextWidth", 
								String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width));
				}
			}
			else
				mModel.getAttributeValues().removeKey("_TextWidth");
		}
	}
	
}
