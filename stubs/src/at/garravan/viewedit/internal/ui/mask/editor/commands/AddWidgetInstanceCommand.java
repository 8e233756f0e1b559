/*
 * Stand-in for the host editor's command that moves a widget instance into another container, at the
 * index if one is set, with the constraint the new container's layout gives the bounds.
 */
package at.garravan.viewedit.internal.ui.mask.editor.commands;

import org.eclipse.draw2d.geometry.Rectangle;

import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.Position;
import at.garravan.viewedit.model.base.WidgetInstance;

public class AddWidgetInstanceCommand extends WidgetInstanceCommand {

	private final WidgetInstance child;
	private ContainerWidgetInstance oldParent;
	private int oldIndex;
	private Position oldPosition;
	private String oldConstraint;

	public AddWidgetInstanceCommand(IMaskManagement maskManagement, WidgetInstance child,
			ContainerWidgetInstance parent, Rectangle bounds) {
		super(parent, bounds);
		this.child = child;
	}

	@Override
	public void execute() {
		oldParent = (ContainerWidgetInstance) child.eContainer();
		oldIndex = oldParent == null ? -1 : oldParent.getWidgetInstances().indexOf(child);
		oldPosition = child.getPosition();
		oldConstraint = child.getLayoutConstraint();
		String constraint = constraintFor(parent, bounds);
		if (oldParent != null) {
			oldParent.getWidgetInstances().remove(child);
		}
		place(parent, child, bounds, constraint);
	}

	@Override
	public void undo() {
		parent.getWidgetInstances().remove(child);
		child.setPosition(oldPosition);
		child.setLayoutConstraint(oldConstraint);
		if (oldParent != null) {
			oldParent.getWidgetInstances().add(oldIndex, child);
		}
	}
}
