/* Stand-in for the host editor's command that sets an attribute value of a widget instance. */
package at.garravan.viewedit.internal.ui.mask.editor.commands;

import org.eclipse.gef.commands.Command;

import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.model.base.Attribute;
import at.garravan.viewedit.model.base.WidgetInstance;

public class SetWidgetInstanceAttributeCommand extends Command {

	private final WidgetInstance widgetInstance;
	private final String name;
	private final String value;
	private String oldValue;

	public SetWidgetInstanceAttributeCommand(IMaskManagement maskManagement, WidgetInstance widgetInstance,
			Attribute attribute, String value) {
		this.widgetInstance = widgetInstance;
		this.name = attribute.getName();
		this.value = value;
	}

	@Override
	public void execute() {
		oldValue = widgetInstance.getAttributeValues().put(name, value);
	}

	@Override
	public void undo() {
		if (oldValue == null) {
			widgetInstance.getAttributeValues().removeKey(name);
		} else {
			widgetInstance.getAttributeValues().put(name, oldValue);
		}
	}
}
