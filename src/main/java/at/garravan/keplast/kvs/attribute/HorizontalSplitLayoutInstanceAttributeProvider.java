/*
 * Reads and writes one attribute of a container widget's layout instance through the mask
 * management, and gives the properties view its value, default and tooltip. The layout instance is
 * taken from the container once, in the constructor, so all later calls act on that instance.
 */
package at.garravan.keplast.kvs.attribute;

import at.garravan.viewedit.core.attributes.IAttributeTypeHandlerValueProvider;
import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.internal.ui.mask.editor.commands.SetLayoutInstanceAttributeCommand;
import at.garravan.viewedit.model.base.Attribute;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.LayoutInstance;

import org.eclipse.gef.commands.CommandStack;

/**
 * Provides value for attributes of the VIEW model for layout instances.
 */
public class HorizontalSplitLayoutInstanceAttributeProvider implements IAttributeTypeHandlerValueProvider
{
	private IMaskManagement maskManagement;
	Attribute attribute;
	ContainerWidgetInstance containerWidgetInstance;
	private CommandStack commandStack;
	LayoutInstance layoutInstance;

	public HorizontalSplitLayoutInstanceAttributeProvider(IMaskManagement maskManagement,
			ContainerWidgetInstance containerWidgetInstance, Attribute attribute, CommandStack commandStack)
	{
		this.maskManagement = maskManagement;
		this.attribute = attribute;
		this.containerWidgetInstance = containerWidgetInstance;
		layoutInstance = containerWidgetInstance.getLayout();
		this.commandStack = commandStack;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getValue()
	{
		return maskManagement.getLayoutInstanceAttributeValue(layoutInstance, attribute);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setValue(String value)
	{
		// A null or empty value clears the attribute by calling maskManagement directly, not
		// through the command stack.
		if (value == null || value.equals(""))
		{
			maskManagement.deleteLayoutInstanceAttribute(layoutInstance, attribute);
		}
		else
		{

			String oldValue = maskManagement.getLayoutInstanceAttributeValue(layoutInstance, attribute);
			// A changed value goes through the command stack as a
			// SetLayoutInstanceAttributeCommand. An equal value issues no command, so nothing is
			// added to the stack.
			if (!value.equals(oldValue))
			{
				commandStack.execute(new SetLayoutInstanceAttributeCommand(maskManagement, layoutInstance, attribute,
						value));
			}
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public String getTooltip()
	{
		return attribute.getDescription();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDefaultValue()
	{
		return maskManagement.getLayoutInstanceDefaultAttributeValue(layoutInstance, attribute);
	}
}
