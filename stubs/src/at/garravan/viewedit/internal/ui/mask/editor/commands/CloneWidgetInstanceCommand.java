/*
 * Stand-in for the host editor's command that puts a copy of a widget instance into a container, at
 * the index if one is set, with the constraint the container's layout gives the bounds.
 */
package at.garravan.viewedit.internal.ui.mask.editor.commands;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.WidgetInstance;

public class CloneWidgetInstanceCommand extends WidgetInstanceCommand {

	private final WidgetInstance original;
	private WidgetInstance clone;
	private int at;

	public CloneWidgetInstanceCommand(IMaskManagement maskManagement, WidgetInstance original,
			ContainerWidgetInstance parent, Rectangle bounds) {
		super(parent, bounds);
		this.original = original;
	}

	@Override
	public void execute() {
		EcoreUtil.Copier copier = new EcoreUtil.Copier() {
			private static final long serialVersionUID = 1L;

			/** A copy of the model's own class, for the model objects. */
			@Override
			protected EObject createCopy(EObject eObject) {
				try {
					return eObject.getClass().getPackage() == WidgetInstance.class.getPackage() ? eObject.getClass()
							.getConstructor().newInstance() : super.createCopy(eObject);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		};
		clone = (WidgetInstance) copier.copy(original);
		copier.copyReferences();
		place(parent, clone, bounds, constraintFor(parent, bounds));
		at = parent.getWidgetInstances().indexOf(clone);
	}

	@Override
	public void undo() {
		parent.getWidgetInstances().remove(clone);
	}

	@Override
	public void redo() {
		parent.getWidgetInstances().add(at, clone);
	}
}
