/* Stand-in helper of the host editor's mask commands: what the commands that place a widget in a container share. */
package at.garravan.viewedit.internal.ui.mask.editor.commands;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

import at.garravan.viewedit.core.layout.ILayoutManager;
import at.garravan.viewedit.core.layout.LayoutRegistry;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.Position;
import at.garravan.viewedit.model.base.WidgetInstance;

abstract class WidgetInstanceCommand extends Command {

	protected final ContainerWidgetInstance parent;
	protected final Rectangle bounds;

	/** Model index in the container; -1 (or any index outside the list) appends. */
	protected int index = -1;

	WidgetInstanceCommand(ContainerWidgetInstance parent, Rectangle bounds) {
		this.parent = parent;
		this.bounds = bounds;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public boolean canExecute() {
		return parent.isEditable() && hasPlace(parent, bounds);
	}

	/** The constraint the container's layout gives a widget at the bounds; null without a layout. */
	static String constraintFor(ContainerWidgetInstance parent, Rectangle bounds) {
		ILayoutManager layout = LayoutRegistry.getLayoutManager(parent);
		return layout == null ? null : layout.getNextWidgetInstanceLayoutConstraints(parent, bounds);
	}

	/** False when the container has a layout and that layout has no place for a widget at the bounds. */
	static boolean hasPlace(ContainerWidgetInstance parent, Rectangle bounds) {
		return LayoutRegistry.getLayoutManager(parent) == null || constraintFor(parent, bounds) != null;
	}

	/** Puts the child into the container at the index (appends when outside the list), at the bounds' location. */
	void place(ContainerWidgetInstance parent, WidgetInstance child, Rectangle bounds, String constraint) {
		child.setPosition(new Position(bounds.x, bounds.y));
		child.setLayoutConstraint(constraint);
		if (index >= 0 && index <= parent.getWidgetInstances().size()) {
			parent.getWidgetInstances().add(index, child);
		} else {
			parent.getWidgetInstances().add(child);
		}
	}
}
