/* Stand-in for the host editor's edit part factory: a container part for a container, a widget part otherwise. */
package at.garravan.viewedit.internal.ui.editor.parts;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

import at.garravan.viewedit.model.base.ContainerWidgetInstance;

public class WidgetInstancePartFactory implements EditPartFactory {

	@Override
	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part = model instanceof ContainerWidgetInstance ? new ContainerWidgetInstancePart() : new WidgetInstancePart();
		part.setModel(model);
		return part;
	}
}
