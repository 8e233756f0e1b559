/*
 * Stand-in for the host editor's edit part of a widget instance: a plain figure at the model's
 * position and resolution, refreshed when the model changes.
 */
package at.garravan.viewedit.internal.ui.editor.parts;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;

import at.garravan.viewedit.internal.ui.editor.AbstractViewEditEditor;
import at.garravan.viewedit.model.base.Position;
import at.garravan.viewedit.model.base.Resolution;
import at.garravan.viewedit.model.base.WidgetInstance;

/**
 * Draws a widget instance as a bordered figure constrained to its model position and size, 0 and
 * -1 where these are missing. An EMF adapter, attached while active, refreshes on each model
 * change.
 */
public abstract class AbstractWidgetInstancePart extends AbstractGraphicalEditPart {

	private final Adapter modelListener = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification notification) {
			refresh();
		}
	};

	@Override
	public WidgetInstance getModel() {
		return (WidgetInstance) super.getModel();
	}

	public AbstractViewEditEditor getEditor() {
		return (AbstractViewEditEditor) ((DefaultEditDomain) getViewer().getEditDomain()).getEditorPart();
	}

	@Override
	protected IFigure createFigure() {
		Figure figure = new Figure();
		figure.setBorder(new LineBorder());
		return figure;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new ResizableEditPolicy());
		// takes the widget out of its container when it is dragged into another
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy() {
		});
	}

	/** Keeps the drag policy when a container's layout policy gives its children none (null). */
	@Override
	public void installEditPolicy(Object key, EditPolicy editPolicy) {
		if (editPolicy != null || !EditPolicy.PRIMARY_DRAG_ROLE.equals(key)) {
			super.installEditPolicy(key, editPolicy);
		}
	}

	@Override
	protected void refreshVisuals() {
		Position position = getModel().getPosition();
		Resolution resolution = getModel().getResolution();
		Rectangle bounds = new Rectangle(position == null ? 0 : position.getX(), position == null ? 0 : position.getY(),
				resolution == null ? -1 : resolution.getWidth(), resolution == null ? -1 : resolution.getHeight());
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), bounds);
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
