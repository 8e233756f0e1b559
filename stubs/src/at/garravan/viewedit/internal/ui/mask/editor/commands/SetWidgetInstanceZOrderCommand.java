/* Stand-in for the host editor's command that moves a widget instance to another index of its container's list. */
package at.garravan.viewedit.internal.ui.mask.editor.commands;

import org.eclipse.gef.commands.Command;

import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.WidgetInstance;

public class SetWidgetInstanceZOrderCommand extends Command {

	private final ContainerWidgetInstance parent;
	private final WidgetInstance child;
	private final int newIndex;
	private int oldIndex;

	public SetWidgetInstanceZOrderCommand(IMaskManagement maskManagement, ContainerWidgetInstance parent,
			WidgetInstance child, int newIndex) {
		this.parent = parent;
		this.child = child;
		this.newIndex = newIndex;
	}

	@Override
	public boolean canExecute() {
		return parent.getWidgetInstances().contains(child) && newIndex >= 0
				&& newIndex < parent.getWidgetInstances().size();
	}

	@Override
	public void execute() {
		oldIndex = parent.getWidgetInstances().indexOf(child);
		parent.getWidgetInstances().move(newIndex, child);
	}

	@Override
	public void undo() {
		parent.getWidgetInstances().move(oldIndex, child);
	}
}
