/*
 * Stand-in for the host editor's outline tree edit part of a widget instance: its children in model
 * order, refreshed when the model changes, with the tree policy of the layout it lays out or lies in.
 */
package at.garravan.viewedit.internal.ui.editor.parts;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractTreeEditPart;

import at.garravan.viewedit.core.layout.ILayoutEditpolicyFactory;
import at.garravan.viewedit.core.layout.LayoutRegistry;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.WidgetInstance;

public class WidgetInstanceTreePart extends AbstractTreeEditPart {

	private final Adapter modelListener = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification notification) {
			refresh();
		}
	};

	public WidgetInstanceTreePart(WidgetInstance model) {
		super(model);
	}

	@Override
	public WidgetInstance getModel() {
		return (WidgetInstance) super.getModel();
	}

	@Override
	protected List<WidgetInstance> getModelChildren() {
		return getModel() instanceof ContainerWidgetInstance ? ((ContainerWidgetInstance) getModel()).getWidgetInstances()
				: Collections.<WidgetInstance> emptyList();
	}

	@Override
	protected String getText() {
		String constraint = getModel().getLayoutConstraint();
		return getModel().getWidgetId() + (constraint == null ? "" : " [" + constraint + "]");
	}

	/**
	 * A container gets the tree policy of its own layout (create, add, and the move of itself); a
	 * leaf that of its container's layout, for the move of itself in the tree.
	 */
	@Override
	protected void createEditPolicies() {
		Object container = getModel() instanceof ContainerWidgetInstance ? getModel() : getModel().eContainer();
		if (container instanceof ContainerWidgetInstance && ((ContainerWidgetInstance) container).getLayout() != null) {
			ILayoutEditpolicyFactory factory = LayoutRegistry.getEditPolicyFactory(((ContainerWidgetInstance) container)
					.getLayout().getLayoutId());
			if (factory != null) {
				installEditPolicy(EditPolicy.LAYOUT_ROLE, factory.getTreePartLayoutEditPolicy());
			}
		}
	}

	/** Only containers take drops; a drop on a leaf's row goes to its container. */
	@Override
	public EditPart getTargetEditPart(Request request) {
		return getModel() instanceof ContainerWidgetInstance ? super.getTargetEditPart(request) : null;
	}

	@Override
	public void activate() {
		super.activate();
		getModel().eAdapters().add(modelListener);
	}

	@Override
	public void deactivate() {
		getModel().eAdapters().remove(modelListener);
		super.deactivate();
	}
}
