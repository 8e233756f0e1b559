/*
 * Builds a profile-table widget from a view model and moves named attributes between that widget's
 * properties and their string form. createObject returns a VE_ProfileTable when the model has a
 * ProfileName attribute, and otherwise a plain KvPanel placeholder. getObjectAttributeValue and
 * setObjectAttributeValue test the attribute name against a fixed chain of string comparisons.
 * They convert most values through the project's attribute type registry, using type keys such as
 * "newcolor", "boolean", "font", "resolution", "unsignedinteger" and "string". Color names are not
 * stored as a property of their own; they are kept in the widget's name, where the setter writes
 * them and the getter parses them back.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.widgets.advanced.kprofile.VE_ProfileTable;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kv.widgets.KvPanel;

import java.awt.Dimension;
import java.awt.Font;

/**
 * Extends KvsHandler with profile-table creation and attribute access. Both accessors accept only
 * VE_ProfileTable objects, so the placeholder panel from createObject is rejected with a logged
 * error.
 */
public class KProfileTableHandler extends KvsHandler {   
	public static final String ID = "keplast.kvs.kprofile.table";
	/**
	 * Holds the model passed to the most recent createObject call.
	 */
	protected WidgetInstance mModel = null;

	public KProfileTableHandler() {
		super();
	}
	
	/**
	 * Records the project name before building anything, because the accessors later look up the
	 * attribute registry through getProject. It also keeps the model in mModel.
	 */
	public Object createObject(WidgetInstance model, String projectName) {
		setProjectName(projectName);
		this.mModel = model;
		KvPanel obj = null;

		// Only the presence of the key is tested, so a ProfileName entry with any value, including
		// null, still selects the full table.
		if (model.getAttributeValues().containsKey("ProfileName")){
			obj = new VE_ProfileTable(projectName, model);
		}
		// obj is still null only when the key was missing. In that case a fixed-size panel with a
		// background image stands in for the table.
		if( obj == null)
		{
			obj = new KvPanel();
			obj.setPreferredSize(255, 195);
			obj.setBackgroundImageName("/icons/KProfileTable_BG_Icon.gif");
		}
		return obj;
	}

	/**
	 * Returns null and logs an error for a null object, a null attribute, an object that is not a
	 * VE_ProfileTable, or an unknown attribute name. The attribute null check must come before any
	 * equals call, or the comparisons below would throw.
	 */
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

		if (!(obj instanceof VE_ProfileTable)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no VE_ProfileTable!");
			return null;
		}

		VE_ProfileTable widget = (VE_ProfileTable) obj;
		// The registry is fetched once per call and serves the color, font, size, integer and
		// string conversions below. The boolean attributes bypass it.
		IAttributeTypeRegistry attrReg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		
		// attributeTypeName is reused as the current candidate name. Each block compares against
		// it and returns on a match, so the first match ends the method.
		String attributeTypeName = "Foreground";
		if (attribute.equals(attributeTypeName))
		{
			String colorName = null;
			String widgetName = widget.getName();
			// The segment search scans the name split on ';', keeping the last segment whose
			// text ends with ':' and the attribute name. The text before the first ':' is the
			// color name. For example, "tbl;red:Foreground" gives segments "tbl" and
			// "red:Foreground", and the color name is "red".
			if (widgetName != null && widgetName.contains(attributeTypeName)) {
				// The loop does not stop at a match, so a later segment overwrites an earlier one.
				// The last color written by the setter therefore wins.
				for (String segment : widgetName.split(";")) 
				{
					if (segment.endsWith(":" + attributeTypeName)) {
						if (segment.split(":").length > 1) {
							// Only index 0 is kept, so "a:b:Foreground" gives the color name "a".
							colorName = segment.split(":")[0];
						} else {
							colorName = null;
						}
					}
				}
			}
			// The parsed name, which is null when no matching segment exists, is paired with the
			// widget's actual foreground color. The pair is then serialised under the "newcolor"
			// type.
			KebaColor newColor = new KebaColor(colorName, widget.getForeground());
			return getAttributeTypeObjectString(attrReg,"newcolor", newColor);
		}
		
		attributeTypeName = "Background";
		if (attribute.equals(attributeTypeName)) 
		{
			String colorName = null;
			String widgetName = widget.getName();
			// Parses the name the same way as Foreground but with its own suffix, so Foreground
			// segments are ignored here. For example, "tbl;red:Foreground;blue:Background" yields
			// "blue".
			if (widgetName != null && widgetName.contains(attributeTypeName)) {
				for (String segment : widgetName.split(";")) 
				{
					if (segment.endsWith(":" + attributeTypeName)) {
						if (segment.split(":").length > 1) {
							colorName = segment.split(":")[0];
						} else {
							colorName = null;
						}
					}
				}
			}
			// The registry type is the same "newcolor" as for the foreground, here paired with the
			// widget's background color.
			KebaColor newColor = new KebaColor(colorName, widget.getBackground());
			return getAttributeTypeObjectString(attrReg,"newcolor",  newColor);
		}
		
		attributeTypeName = "Enabled";
		if (attribute.equals(attributeTypeName)) 
		{
		// Boolean attributes are written out directly as the literals "true" or "false", whereas
		// the setter parses them through the registry's "boolean" type.
		return widget.isEnabled() ? "true" : "false";
		}

		attributeTypeName = "Font";
		if (attribute.equals(attributeTypeName)) 
		{
			// The widget's Font goes through the registry's "font" type, matching the Font
			// instance check in the setter.
			return getAttributeTypeObjectString(attrReg, "font", widget.getFont());
		}
		
		attributeTypeName = "PreferredSize";
		if (attribute.equals(attributeTypeName)) 
		{
			// The preferred size is serialised with the "resolution" type; the setter expects a
			// Dimension back from the same type key.
			return getAttributeTypeObjectString(attrReg, "resolution", widget.getPreferredSize());
		}
		
		attributeTypeName = "IsLeftRightIncreasing";
		if (attribute.equals(attributeTypeName)) 
		{
			return widget.isLeftRightIncreasing() ? "true" : "false";
		}
		
		attributeTypeName = "IsUpDownIncreasing";
		if (attribute.equals(attributeTypeName)) 
		{
			return widget.isUpDownIncreasing() ? "true" : "false";
		}
		
		attributeTypeName = "IsTimeProfile";
		if (attribute.equals(attributeTypeName)) 
		{
			// Each flag below follows the same pattern: one widget getter per attribute name,
			// rendered as a literal string.
			return widget.isTimeProfile() ? "true" : "false";
		}
		
		attributeTypeName = "UsePositionPlausibility";
		if (attribute.equals(attributeTypeName)) 
		{
			return widget.isUsePositionPlaus() ? "true" : "false";
		}
		
		attributeTypeName = "VisiblePressure";
		if (attribute.equals(attributeTypeName)) 
		{
			return widget.isVisiblePressure() ? "true" : "false";
		}
		
		attributeTypeName = "VisibleVelocity";
		if (attribute.equals(attributeTypeName)) 
		{
			return widget.isVisibleVelocity() ? "true" : "false";
		}
		
		attributeTypeName = "ProfileReverted";
		if (attribute.equals(attributeTypeName)) 
		{
			return widget.isProfileReverted() ? "true" : "false";
		}
		
		attributeTypeName = "ShowCalculatedProfile";
		if (attribute.equals(attributeTypeName)) 
		{
			// Reads the value through isShowingCalulatedProfile, which pairs with
			// setShowCalculatedProfile in the setter under the same attribute name.
			return widget.isShowingCalulatedProfile() ? "true" : "false";
		}
		
		attributeTypeName = "VisibleLastPosition";
		if (attribute.equals(attributeTypeName)) 
		{
			return widget.isVisibleLastPosition() ? "true" : "false";
		}
		
		attributeTypeName = "VisibleLastVelocity";
		if (attribute.equals(attributeTypeName)) 
		{
			return widget.isVisibleLastVelocity() ? "true" : "false";
		}
		
		attributeTypeName = "VisibleLastPressure";
		if (attribute.equals(attributeTypeName)) 
		{
			return widget.isVisibleLastPressure() ? "true" : "false";
		}
		
		attributeTypeName = "VisibleOneToLastPressure";
		if (attribute.equals(attributeTypeName)) 
		{
			return widget.isVisibleOneToLastPressure() ? "true" : "false";
		}
		
		attributeTypeName = "PreferredDisplayedStages";
		if (attribute.equals(attributeTypeName)) 
		{
			// The attribute name PreferredDisplayedStages maps to the widget's getPreferredStages.
			// The value goes through the "unsignedinteger" type.
			return getAttributeTypeObjectString(attrReg, "unsignedinteger", widget.getPreferredStages());
		}
		
		attributeTypeName = "MaxDisplayedStages";
		if (attribute.equals(attributeTypeName)) 
		{
			return getAttributeTypeObjectString(attrReg, "unsignedinteger", widget.getMaxDisplayedStages());
		}

		attributeTypeName = "StagesTexts";
		if (attribute.equals(attributeTypeName))
		{
			// The stage texts are passed through the registry as one string rather than being
			// split here.
			return getAttributeTypeObjectString(attrReg, "string", widget.getStagesTexts());
		}

		// Reached only when no name above matched. The result is null, just as for the invalid
		// inputs checked at the top.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attribute);
		return null;
	}

	/**
	 * Returns false for a null object, a null attribute, a non-VE_ProfileTable object or an
	 * unknown name. It returns true for every recognised name, even when the value cannot be
	 * converted; in that case it only prints a message and leaves the widget unchanged.
	 */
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

		if (!(obj instanceof VE_ProfileTable)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no VE_ProfileTable!");
			return false;
		}

		VE_ProfileTable widget = (VE_ProfileTable) obj;
		// The same registry lookup as in the getter, so strings produced there can be parsed back
		// here with the same type keys.
		IAttributeTypeRegistry attrReg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		// Shared by all blocks and holds the converted value for whichever attribute matched.
		Object newObj = null;
		
		String attributeTypeName = "Background";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "newcolor", value);
			// A null result from the registry also fails this instanceof test, so it takes the
			// print branch rather than throwing.
			if (!(newObj instanceof KebaColor)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof KebaColor");
			} else 
			{
				widget.setBackground(((KebaColor) newObj).getColor());
				// Each successful color set appends a further ";colorName:Background" segment to
				// the widget name, and earlier segments stay. The getter reads these back and
				// takes the last segment of the attribute.
				widget.setName(widget.getName()+";"+((KebaColor)newObj).getColorName() + ":" + attributeTypeName);
			}
			// Returns true whether or not the conversion succeeded, so callers cannot use the
			// result to detect a bad value.
			return true;
		}
		
		attributeTypeName = "Enabled";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "boolean", value);
			if (!(newObj instanceof Boolean)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Boolean");
			} else 
			{
				// The Boolean is unboxed here; the instanceof check above ensures it is not null.
				widget.setEnabled((Boolean) newObj);
			}
			return true;
		}
		
		attributeTypeName = "Font";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "font", value);
			if (!(newObj instanceof Font)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Font");
			} else 
			{
				// The converted Font is applied as is.
				widget.setFont((Font) newObj);
			}
			return true;
		}

		attributeTypeName = "Foreground";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "newcolor", value);
			if (!(newObj instanceof KebaColor))
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof KebaColor");
			} else
			{
				widget.setForeground(((KebaColor)newObj).getColor());
				// For example, a name of "tbl" becomes "tbl;red:Foreground" after setting red.
				// Setting blue next gives "tbl;red:Foreground;blue:Foreground", and the getter
				// then reports "blue". String concatenation writes a null name or null color name
				// as the text "null".
				widget.setName(widget.getName()+";"+((KebaColor)newObj).getColorName() + ":" + attributeTypeName);
			}
			return true;
		}
		
		attributeTypeName = "PreferredSize";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "resolution", value);
			if (!(newObj instanceof Dimension))
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Dimension");
			} else 
			{
				// Only a Dimension from the "resolution" type is accepted as the new preferred
				// size.
				widget.setPreferredSize((Dimension) newObj);
			}
			return true;
		}
		
		attributeTypeName = "IsLeftRightIncreasing";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "boolean", value);
			if (!(newObj instanceof Boolean)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Boolean");
			} else 
			{
				// The boolean flags from here on share one shape: parse with the "boolean" type,
				// print on a mismatch, and otherwise call the matching setter.
				widget.setLeftRightIncreasing((Boolean) newObj);
			}
			return true;
		}
		
		attributeTypeName = "IsUpDownIncreasing";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "boolean", value);
			if (!(newObj instanceof Boolean)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Boolean");
			} else 
			{
				widget.setUpDownIncreasing((Boolean) newObj);
			}
			return true;
		}
		
		attributeTypeName = "IsTimeProfile";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "boolean", value);
			if (!(newObj instanceof Boolean)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Boolean");
			} else 
			{
				widget.setTimeProfile((Boolean) newObj);
			}
			return true;
		}
		
		attributeTypeName = "UsePositionPlausibility";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "boolean", value);
			if (!(newObj instanceof Boolean)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Boolean");
			} else 
			{
				widget.setUsePositionPlaus((Boolean) newObj);
			}
			return true;
		}
		
		attributeTypeName = "VisiblePressure";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "boolean", value);
			if (!(newObj instanceof Boolean)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Boolean");
			} else 
			{
				widget.setVisiblePressure((Boolean) newObj);
			}
			return true;
		}
		
		attributeTypeName = "VisibleVelocity";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "boolean", value);
			if (!(newObj instanceof Boolean)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Boolean");
			} else 
			{
				widget.setVisibleVelocity((Boolean) newObj);
			}
			return true;
		}
		
		attributeTypeName = "ProfileReverted";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "boolean", value);
			if (!(newObj instanceof Boolean)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Boolean");
			} else 
			{
				widget.setProfileReverted((Boolean) newObj);
			}
			return true;
		}
		
		attributeTypeName = "ShowCalculatedProfile";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "boolean", value);
			if (!(newObj instanceof Boolean)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Boolean");
			} else 
			{
				// Writes to the same property that the getter reads back through
				// isShowingCalulatedProfile.
				widget.setShowCalculatedProfile((Boolean) newObj);
			}
			return true;
		}
		
		attributeTypeName = "VisibleLastPosition";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "boolean", value);
			if (!(newObj instanceof Boolean)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Boolean");
			} else 
			{
				widget.setVisibleLastPosition((Boolean) newObj);
			}
			return true;
		}
		
		attributeTypeName = "VisibleLastVelocity";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "boolean", value);
			if (!(newObj instanceof Boolean)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Boolean");
			} else 
			{
				widget.setVisibleLastVelocity((Boolean) newObj);
			}
			return true;
		}
		
		attributeTypeName = "VisibleLastPressure";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "boolean", value);
			if (!(newObj instanceof Boolean)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Boolean");
			} else 
			{
				widget.setVisibleLastPressure((Boolean) newObj);
			}
			return true;
		}
		
		attributeTypeName = "VisibleOneToLastPressure";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "boolean", value);
			if (!(newObj instanceof Boolean)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Boolean");
			} else 
			{
				widget.setVisibleOneToLastPressure((Boolean) newObj);
			}
			return true;
		}
		
		attributeTypeName = "PreferredDisplayedStages";
		if (attribute.equals(attributeTypeName))
		{
			// The "unsignedinteger" type must produce an Integer. Any other result, including
			// null, is reported and ignored.
			newObj = getAttributeTypeStringValueObject(attrReg, "unsignedinteger", value);
			if (!(newObj instanceof Integer)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Integer");
			} else 
			{
				widget.setPreferredStages((Integer) newObj);
			}
			return true;
		}
		
		attributeTypeName = "MaxDisplayedStages";
		if (attribute.equals(attributeTypeName))
		{
			newObj = getAttributeTypeStringValueObject(attrReg, "unsignedinteger", value);
			if (!(newObj instanceof Integer)) 
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof Integer");
			} else 
			{
				// The value is passed through unchanged; it is not compared with
				// PreferredDisplayedStages here.
				widget.setMaxDisplayedStages((Integer) newObj);
			}
			return true;
		}

		attributeTypeName = "StagesTexts";
		if (attribute.equals(attributeTypeName))
		{
			// The "string" type must produce a String, which is stored whole as the stage texts.
			newObj = getAttributeTypeStringValueObject(attrReg, "string", value);
			if (!(newObj instanceof String))
			{
				System.out.println("setObjectAttributeValue: set " + attributeTypeName +": object not instanceof String");
			} else
			{
				widget.setStagesTexts((String) newObj);
			}
			return true;
		}

		// Returning false here, instead of true, is what sets an unknown attribute apart from a
		// known one whose value failed to convert.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attribute);
		return false;
	}


}
