/*
 * Stand-in for the host editor's edit part of a container widget instance: its children listed in
 * reverse model order (edit part index e is model index N-1-e), placed by position, or where the
 * runtime layout of the container's layout puts them; with the layout edit policy registered for
 * its layout.
 */
package at.garravan.viewedit.internal.ui.editor.parts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;

import at.garravan.viewedit.core.layout.ILayoutEditpolicyFactory;
import at.garravan.viewedit.core.layout.LayoutRegistry;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.LayoutInstance;
import at.garravan.viewedit.model.base.WidgetInstance;

public class ContainerWidgetInstancePart extends AbstractWidgetInstancePart {

	@Override
	public ContainerWidgetInstance getModel() {
		return (ContainerWidgetInstance) super.getModel();
	}

	@Override
	protected IFigure createFigure() {
		IFigure figure = super.createFigure();
		figure.setLayoutManager(new RuntimeLayout());
		return figure;
	}

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		LayoutInstance layout = getModel().getLayout();
		ILayoutEditpolicyFactory factory = layout == null ? null : LayoutRegistry.getEditPolicyFactory(layout.getLayoutId());
		if (factory != null) {
			installEditPolicy(EditPolicy.LAYOUT_ROLE, factory.getLayoutEditPolicy(getEditor().getProject()));
		}
	}

	@Override
	protected List<WidgetInstance> getModelChildren() {
		List<WidgetInstance> children = new ArrayList<WidgetInstance>(getModel().getWidgetInstances());
		Collections.reverse(children);
		return children;
	}

	/**
	 * Without a registered layout, the children at their model bounds; with one, the children at their
	 * model size as preferred size and their constraint, in model order, laid out by the runtime layout.
	 */
	private class RuntimeLayout extends XYLayout {

		@Override
		public void layout(IFigure parent) {
			LayoutInstance layout = getModel().getLayout();
			if (layout == null || LayoutRegistry.getLayoutManager(layout.getLayoutId()) == null) {
				super.layout(parent);
				return;
			}
			Container container = new Container();
			container.setLayout(LayoutRegistry.createLayoutManager(layout));
			List<IFigure> figures = new ArrayList<IFigure>();
			for (Object child : getChildren()) {
				EditPart part = (EditPart) child;
				Rectangle size = (Rectangle) getConstraint(((AbstractWidgetInstancePart) part).getFigure());
				Component component = new Component() {
					private static final long serialVersionUID = 1L;
				};
				component.setPreferredSize(new Dimension(size.width, size.height));
				container.add(component, ((WidgetInstance) part.getModel()).getLayoutConstraint(), 0);
				figures.add(0, ((AbstractWidgetInstancePart) part).getFigure());
			}
			Rectangle area = parent.getClientArea();
			container.setSize(area.width, area.height);
			container.doLayout();
			for (int i = 0; i < figures.size(); i++) {
				java.awt.Rectangle r = container.getComponent(i).getBounds();
				figures.get(i).setBounds(new Rectangle(r.x, r.y, r.width, r.height).translate(area.getLocation()));
			}
		}
	}
}
