/*
 * Stand-in for the host editor's edit part of a container widget instance: its children placed by
 * position, listed in reverse model order (edit part index e is model index N-1-e).
 */
package at.garravan.viewedit.internal.ui.editor.parts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;

import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.WidgetInstance;

public class ContainerWidgetInstancePart extends AbstractWidgetInstancePart {

	@Override
	public ContainerWidgetInstance getModel() {
		return (ContainerWidgetInstance) super.getModel();
	}

	@Override
	protected IFigure createFigure() {
		IFigure figure = super.createFigure();
		figure.setLayoutManager(new XYLayout());
		return figure;
	}

	@Override
	protected List<WidgetInstance> getModelChildren() {
		List<WidgetInstance> children = new ArrayList<WidgetInstance>(getModel().getWidgetInstances());
		Collections.reverse(children);
		return children;
	}
}
