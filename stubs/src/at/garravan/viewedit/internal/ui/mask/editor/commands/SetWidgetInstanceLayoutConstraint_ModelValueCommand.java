/* Stand-in for the host editor's command that sets the layout constraint (the region) of a widget instance. */
package at.garravan.viewedit.internal.ui.mask.editor.commands;

import org.eclipse.gef.commands.Command;

import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.model.base.WidgetInstance;

public class SetWidgetInstanceLayoutConstraint_ModelValueCommand extends Command {

	private final WidgetInstance child;
	private final String constraint;
	private String oldConstraint;

	public SetWidgetInstanceLayoutConstraint_ModelValueCommand(IMaskManagement maskManagement, WidgetInstance child,
			String constraint) {
		this.child = child;
		this.constraint = constraint;
	}

	@Override
	public void execute() {
		oldConstraint = child.getLayoutConstraint();
		child.setLayoutConstraint(constraint);
	}

	@Override
	public void undo() {
		child.setLayoutConstraint(oldConstraint);
	}
}
