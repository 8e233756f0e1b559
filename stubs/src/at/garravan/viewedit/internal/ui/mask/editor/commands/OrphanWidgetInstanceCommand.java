/* Stand-in for the host editor's command that takes a widget instance out of its container. */
package at.garravan.viewedit.internal.ui.mask.editor.commands;

import org.eclipse.gef.commands.Command;

import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.WidgetInstance;

public class OrphanWidgetInstanceCommand extends Command {

	private final WidgetInstance child;
	private final ContainerWidgetInstance parent;
	private int oldIndex;

	public OrphanWidgetInstanceCommand(IMaskManagement maskManagement, WidgetInstance child,
			ContainerWidgetInstance parent) {
		this.child = child;
		this.parent = parent;
	}

	@Override
	public boolean canExecute() {
		return parent.isEditable();
	}

	@Override
	public void execute() {
		oldIndex = parent.getWidgetInstances().indexOf(child);
		parent.getWidgetInstances().remove(child);
	}

	@Override
	public void undo() {
		parent.getWidgetInstances().add(oldIndex, child);
	}
}
