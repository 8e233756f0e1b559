/* Stand-in for the host editor's command that sets an attribute value of a container's layout instance. */
package at.garravan.viewedit.internal.ui.mask.editor.commands;

import org.eclipse.gef.commands.Command;

import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.model.base.Attribute;
import at.garravan.viewedit.model.base.LayoutInstance;

public class SetLayoutInstanceAttributeCommand extends Command {

	private final LayoutInstance layoutInstance;
	private final String name;
	private final String value;
	private String oldValue;

	public SetLayoutInstanceAttributeCommand(IMaskManagement maskManagement, LayoutInstance layoutInstance,
			Attribute attribute, String value) {
		this.layoutInstance = layoutInstance;
		this.name = attribute.getName();
		this.value = value;
	}

	@Override
	public void execute() {
		oldValue = layoutInstance.getAttributeValues().put(name, value);
	}

	@Override
	public void undo() {
		if (oldValue == null) {
			layoutInstance.getAttributeValues().removeKey(name);
		} else {
			layoutInstance.getAttributeValues().put(name, oldValue);
		}
	}
}
