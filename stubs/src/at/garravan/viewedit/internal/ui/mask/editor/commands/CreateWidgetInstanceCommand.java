/*
 * Stand-in for the host editor's command that creates a widget instance of a palette widget in a
 * container, at the index if one is set, with the constraint the container's layout gives the bounds.
 * A widget whose handler is an IContainerWidgetHandler gets a container instance.
 */
package at.garravan.viewedit.internal.ui.mask.editor.commands;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.draw2d.geometry.Rectangle;

import at.garravan.viewedit.core.HostExtensions;
import at.garravan.viewedit.core.WidgetRegistry;
import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.core.widgets.IContainerWidgetHandler;
import at.garravan.viewedit.model.base.CompositeWidget;
import at.garravan.viewedit.model.base.CompositeWidgetInstance;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.Resolution;
import at.garravan.viewedit.model.base.Widget;
import at.garravan.viewedit.model.base.WidgetInstance;

public class CreateWidgetInstanceCommand extends WidgetInstanceCommand {

	/** The size of a new widget when the bounds give none (a placeholder 1 by 1 or less). */
	private static final int WIDTH = 100;
	private static final int HEIGHT = 20;

	private final Widget widget;
	private WidgetInstance child;
	private int at;

	public CreateWidgetInstanceCommand(IMaskManagement maskManagement, ContainerWidgetInstance parent, Widget widget,
			Rectangle bounds) {
		super(parent, bounds);
		this.widget = widget;
	}

	@Override
	public boolean canExecute() {
		return widget != null && super.canExecute();
	}

	@Override
	public void execute() {
		child = widget instanceof CompositeWidget ? new CompositeWidgetInstance()
				: isContainer(widget) ? new ContainerWidgetInstance() : new WidgetInstance();
		child.setWidgetId(widget.getId());
		child.setWidget(widget);
		child.setResolution(bounds.width > 1 && bounds.height > 1 ? new Resolution(bounds.width, bounds.height)
				: new Resolution(WIDTH, HEIGHT));
		place(parent, child, bounds, constraintFor(parent, bounds));
		at = parent.getWidgetInstances().indexOf(child);
	}

	/** True when the handler registered for the widget is an IContainerWidgetHandler. */
	private static boolean isContainer(Widget widget) {
		IConfigurationElement element = HostExtensions.find(WidgetRegistry.EXTENSION_POINT, "widget", "id",
				widget.getId());
		try {
			return element != null && element.createExecutableExtension("class") instanceof IContainerWidgetHandler;
		} catch (CoreException e) {
			return false;
		}
	}

	@Override
	public void undo() {
		parent.getWidgetInstances().remove(child);
	}

	@Override
	public void redo() {
		parent.getWidgetInstances().add(at, child);
	}
}
