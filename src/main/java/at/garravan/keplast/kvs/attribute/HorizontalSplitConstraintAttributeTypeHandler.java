/*
 * Converts a horizontal split region between its model string (LEFT, RIGHT, SEPARATOR) and its
 * display string (Left, Right, SeparatorMiddle), returning null for anything else. The combo cell
 * editor offers only the regions that no sibling in the same container already holds, so
 * setWidgetInstance must be called before getCellEditor. No sub-attributes and no dialog editor
 * are provided.
 */
package at.garravan.keplast.kvs.attribute;

import at.garravan.keplast.kvs.ChangeLanguage;
import at.garravan.viewedit.core.attributes.IProjectSpecificAttributeTypeHandler;
import at.garravan.viewedit.core.propertiesview.ISectionAttribute;
import at.garravan.viewedit.internal.propertiesview.StringComboBoxCellEditor;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.WidgetInstance;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * This attribute type handler handles the ComboBox for horizontal split panel.
 */
public class HorizontalSplitConstraintAttributeTypeHandler implements IProjectSpecificAttributeTypeHandler
{

	private WidgetInstance widgetInstance;
	private String projectName;

	/**
	 * {@inheritDoc}
	 */
	public Object getAttributeObject(String attributeValue)
	{
		String returnValue = null;

		if (attributeValue == null)
		{
			return null;
		}

		if (attributeValue.equals("RIGHT"))
		{
			returnValue = "Right";
		}
		else if (attributeValue.equals("LEFT"))
		{
			returnValue = "Left";
		}
		else if (attributeValue.equals("SEPARATOR"))
		{
			returnValue = "SeparatorMiddle";
		}

		return returnValue;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getAttributeObjectModelString(Object attributeObj)
	{

		String returnValue = null;

		if (attributeObj == null)
		{
			return null;
		}

		if (attributeObj instanceof String)
		{
			if (((String) attributeObj).equals("Right"))
			{
				returnValue = "RIGHT";
			}
			else if (((String) attributeObj).equals("Left"))
			{
				returnValue = "LEFT";
			}
			else if (((String) attributeObj).equals("SeparatorMiddle"))
			{
				returnValue = "SEPARATOR";
			}

		}

		return returnValue;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<ISectionAttribute> getAttributes(ISectionAttribute baseAttribute)
	{
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public Boolean hasDialogEditor()
	{
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getCellEditor(ISectionAttribute sectionAttribute)
	{
		StringComboBoxCellEditor stringComboBoxCellEditor = new StringComboBoxCellEditor();

		// eContainer is the widget's parent; if it is not a ContainerWidgetInstance, no region
		// counts as used and all three are offered.
		Object lContainerWidget = widgetInstance.eContainer();
		String[] lRegions = {"LEFT", "RIGHT", "SEPARATOR"};
		List<String> usedRegions = new LinkedList<String>();
		List<String> availableRegions = new LinkedList<String>();

		if (lContainerWidget instanceof ContainerWidgetInstance)
		{
			ContainerWidgetInstance lContainerWidgetInstance = (ContainerWidgetInstance) lContainerWidget;
			List<WidgetInstance> lWidgetInstances = lContainerWidgetInstance.getWidgetInstances();
			for (WidgetInstance lWidgetInstance : lWidgetInstances)
			{
				// The edited widget's own constraint is skipped so that its current region stays
				// selectable. Example: siblings on LEFT and SEPARATOR leave RIGHT as the only
				// item.
				if (lWidgetInstance != widgetInstance)
				{
					usedRegions.add(lWidgetInstance.getLayoutConstraint());
				}

			}
		}

		// Items keep the fixed LEFT, RIGHT, SEPARATOR order.
		for (String lRegion : lRegions)
		{
			if (!usedRegions.contains(lRegion))
			{
				availableRegions.add(lRegion);
			}
		}

		stringComboBoxCellEditor.setItems(availableRegions.toArray(new String[0]));

		stringComboBoxCellEditor.setValidator(new ICellEditorValidator()
		{
			public String isValid(Object value)
			{
				if (value instanceof String)
				{
					// Only the model strings pass, since getAttributeObject maps just RIGHT, LEFT
					// and SEPARATOR; a display name such as Left gets the position-not-valid
					// message.
					if (getAttributeObject((String) value) == null)
					{
						return ChangeLanguage.HorizontalSplitConstraintAttributeTypeHandler_PositionNotValid;
					}
				}
				else
				{
					// Any non-String value, null included, gets the not-a-string message.
					return ChangeLanguage.HorizontalSplitConstraintAttributeTypeHandler_NotAValidStringtype;
				}

				return null;
			}

		});

		return stringComboBoxCellEditor;
	}

	/**
	 * {@inheritDoc}
	 */
	public String openDialogEditor(ISectionAttribute sectionAttribute)
	{
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getProjectName()
	{
		return projectName;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setWidgetInstance(WidgetInstance widgetInstance)
	{
		this.widgetInstance = widgetInstance;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getLabeledValue(ISectionAttribute sectionAttribute)
	{
		// Shows the stored value as it is, without turning it into its display name.
		return sectionAttribute.getValue();
	}

}
