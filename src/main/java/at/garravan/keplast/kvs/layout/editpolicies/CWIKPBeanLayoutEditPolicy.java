/*
 * Turns GEF layout requests on a container widget's edit part into mask-editing commands that
 * create, add, clone, orphan, reorder and resize widget instances, and draws a vertical insertion
 * bar while the pointer moves. Drop positions come from scanning the host's child figures from
 * last to first in rows. The resulting edit-part index is mapped to the model's child index as
 * size - 1 - index, because the two lists run in opposite orders. Every command is built against
 * the mask management adapter of the currently active editor, fetched anew on each call. Resizing
 * writes the new size into the PreferredSize and PreferredColumns attributes instead of changing
 * bounds.
 */
package at.garravan.keplast.kvs.layout.editpolicies;

import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.internal.ui.editor.parts.AbstractWidgetInstancePart;
import at.garravan.viewedit.internal.ui.mask.editor.commands.AddWidgetInstanceCommand;
import at.garravan.viewedit.internal.ui.mask.editor.commands.CloneWidgetInstanceCommand;
import at.garravan.viewedit.internal.ui.mask.editor.commands.CreateWidgetInstanceCommand;
import at.garravan.viewedit.internal.ui.mask.editor.commands.OrphanWidgetInstanceCommand;
import at.garravan.viewedit.internal.ui.mask.editor.commands.SetWidgetInstanceAttributeCommand;
import at.garravan.viewedit.internal.ui.mask.editor.commands.SetWidgetInstanceZOrderCommand;
import at.garravan.viewedit.model.base.Attribute;
import at.garravan.viewedit.model.base.CompositeWidget;
import at.garravan.viewedit.model.base.CompositeWidgetInstance;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.Widget;
import at.garravan.viewedit.model.base.WidgetInstance;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polygon;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Transposer;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.DropRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.SubStatusLineManager;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * LayoutEditPolicy for
 * {@link at.garravan.viewedit.model.base.ContainerWidgetInstance ContainerWidgetInstance}
 * - based on {@link FlowLayoutEditPolicy}.
 */
public class CWIKPBeanLayoutEditPolicy extends FlowLayoutEditPolicy {

	/**
	 * Insertion bar shown during a drag; null whenever no feedback is on screen, and rebuilt by
	 * getLineFeedback after each erase.
	 */
	private Polygon insertionLine;

	/**
	 * Supplies no per-child edit policy, so this layout policy installs nothing of its own on the
	 * children it decorates.
	 */
	protected EditPolicy createChildEditPolicy(EditPart child) {
		return null;
	}

	/**
	 * Yields UnexecutableCommand when the request names no object type, and null (no command) when
	 * the type is not WidgetInstance or the host's model is not a container.
	 */
	protected Command getCreateCommand(CreateRequest request) {
		ContainerWidgetInstance container = null;

		if (request.getNewObjectType() == null) {
			return UnexecutableCommand.INSTANCE;
		}

		if (request.getNewObjectType().equals(WidgetInstance.class)) {
			Point location = request.getLocation().getCopy();

			Point figureLocation = getHostFigure().getBounds().getLocation();

			if (getHost().getModel() instanceof ContainerWidgetInstance) {
				container = (ContainerWidgetInstance) getHost().getModel();
			}

			if (container != null) {
				// Subtracting the host figure's top-left gives a 1x1 rectangle in host-relative
				// coordinates, e.g. pointer (130, 45) over a figure at (100, 20) becomes (30, 25,
				// 1, 1).
				Rectangle r = new Rectangle(location.x - figureLocation.x, location.y - figureLocation.y, 1, 1);

				CreateWidgetInstanceCommand createCommand = new CreateWidgetInstanceCommand(getMaskManagement(), container, (Widget) request.getNewObject(), r);

				EditPart after = getInsertionReference(request);
				/** set the index reverse, because IMask starts at least child...*/
				int index = (getHost().getChildren().indexOf(after) + 1);
				// With no reference part, indexOf gives -1, so the model index equals the child
				// count and the widget is appended. With the reference at edit-part index k it is
				// size - 1 - k, e.g. 4 children and k = 1 give 2.
				createCommand.setIndex(getHost().getChildren().size() - index);
				
				return createCommand;
			}
		}

		return null;
	}

	/**
	 * Builds one orphan command per part whose model is a widget instance and skips the rest.
	 * unwrap returns the single command directly, the compound for several, and
	 * UnexecutableCommand when none qualified.
	 */
	public Command getOrphanChildrenCommand(Request request) {
		List parts = ((GroupRequest) request).getEditParts();

		CompoundCommand result = new CompoundCommand();

		if (!(getHost().getModel() instanceof ContainerWidgetInstance)) {
			return null;
		}

		ContainerWidgetInstance parent = (ContainerWidgetInstance) getHost()
				.getModel();

		for (int i = 0; i < parts.size(); i++) {
			EditPart childEditPart = (EditPart) parts.get(i);

			if (childEditPart.getModel() instanceof WidgetInstance) {
				WidgetInstance child = (WidgetInstance) childEditPart.getModel();

				OrphanWidgetInstanceCommand orphan = new OrphanWidgetInstanceCommand(
						getMaskManagement(), child, parent);

				result.add(orphan);
			}
		}

		return result.unwrap();
	}

	/**
	 * Handles parts dragged in from elsewhere. For add requests getIndexFor returns the raw
	 * feedback index, so -1 makes createAddCommand target a model index equal to the child count.
	 */
	protected Command getAddCommand(Request req) {
		ChangeBoundsRequest request = (ChangeBoundsRequest) req;

		if (!(getHost().getModel() instanceof ContainerWidgetInstance)) {
			return null;
		}

		ContainerWidgetInstance parent = (ContainerWidgetInstance) getHost()
				.getModel();

		List editParts = request.getEditParts();
		CompoundCommand command = new CompoundCommand();
		command.setDebugLabel("Add in " +
				"ContainerWidgetInstanceFlowLayoutEditPolicy");//$NON-NLS-1$
		GraphicalEditPart child;
		Iterator iter = editParts.iterator();

		while (iter.hasNext()) {
			EditPart currEditPart = (EditPart) iter.next();
			child = (GraphicalEditPart) currEditPart;

			if (!(child.getModel() instanceof WidgetInstance)) {
				continue;
			}

			WidgetInstance childModel = (WidgetInstance) child.getModel();

			// This is an edit-part index, -1 for the end. createAddCommand reverses it into model
			// order.
			int index = getIndexFor(request, currEditPart);

			if (index == -1) {
				/** set the index reverse, because IMask starts at least child...*/
				command.add(createAddCommand(parent, childModel, -1));
			} else {
				/** set the index reverse, because IMask starts at least child...*/
				command.add(createAddCommand(parent, childModel, index));
			}
		}

		return command.unwrap();
	}

	/**
	 * Same traversal as getAddCommand, but each widget instance is copied into this container
	 * instead of moved.
	 */
	protected Command getCloneCommand(ChangeBoundsRequest request) {
		if (!(getHost().getModel() instanceof ContainerWidgetInstance)) {
			return null;
		}
	
		ContainerWidgetInstance parent = (ContainerWidgetInstance) getHost()
				.getModel();
	
		List editParts = request.getEditParts();
		CompoundCommand command = new CompoundCommand();
		command.setDebugLabel("Clone in " +
				"ContainerWidgetInstanceFlowLayoutEditPolicy");//$NON-NLS-1$
		GraphicalEditPart child;
		Iterator iter = editParts.iterator();
	
		while (iter.hasNext()) {
			EditPart currEditPart = (EditPart) iter.next();
			child = (GraphicalEditPart) currEditPart;
	
			if (!(child.getModel() instanceof WidgetInstance)) {
				continue;
			}
	
			WidgetInstance childModel = (WidgetInstance) child.getModel();
		
			int index = getIndexFor(request, currEditPart);
	
			if (index == -1) {
				/** set the index reverse, because IMask starts at least child...*/
				command.add(createCloneCommand(parent,  childModel, -1));
			} else {
				/** set the index reverse, because IMask starts at least child...*/
				command.add(createCloneCommand(parent,  childModel, index));
			}
		}
	
		return command.unwrap();
	}

	protected Command createCloneCommand(ContainerWidgetInstance parent, 
		WidgetInstance child, int index) {
	
		// The copy starts at (1, 1) and takes the source's resolution as its width and height.
		Rectangle r = new Rectangle(1, 1, child.getResolution().getWidth(), child.getResolution().getHeight());
		
		CloneWidgetInstanceCommand clone = new CloneWidgetInstanceCommand(getMaskManagement(), child,
				parent,r);

		/** set the index reverse, because IMask starts at least child...*/
		clone.setIndex((getHost().getChildren().size() - 1)- index);
		
		return clone;
	}

	protected IFigure getFeedbackLayer() {
		// The scaled layer keeps the insertion bar in step with the editor's zoom.
		return getLayer(LayerConstants.SCALED_FEEDBACK_LAYER);
	}

	protected IMaskManagement getMaskManagement() {
		// Resolved through the active window, page and editor on every call, so commands bind to
		// whichever editor is active when the request is handled.
		IWorkbench workbench = PlatformUI.getWorkbench();

		IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();

		IWorkbenchPart editorPart = workbenchWindow.getActivePage()
				.getActiveEditor();

		return (IMaskManagement) editorPart.getAdapter(IMaskManagement.class);
	}

	/**
	 * Unlike the overload below, this sets the reference part's edit-part position as is, without
	 * reversing it. It sets no index at all when the reference is missing or holds no widget
	 * instance.
	 */
	protected Command createAddCommand(EditPart child, EditPart after) {
		int newIndex = -1;
		if (!(child.getModel() instanceof WidgetInstance)) {
			return null;
		}
		
		WidgetInstance widgetInstance = (WidgetInstance) child.getModel();

		if (after != null) {
			if (after.getModel() instanceof WidgetInstance) {
				newIndex = getHost().getChildren().indexOf(after);
			}
		}

		if (!(getHost().getModel() instanceof ContainerWidgetInstance)) {
			return null;
		}

		ContainerWidgetInstance parent = (ContainerWidgetInstance) getHost()
				.getModel();

		Rectangle r = new Rectangle(1, 1, 1, 1);
		
		AddWidgetInstanceCommand addCommand = new AddWidgetInstanceCommand(getMaskManagement(), widgetInstance,
				parent,r);

		if (newIndex > -1) {
			addCommand.setIndex(newIndex);
		}

		return addCommand;
	}

	protected Command createAddCommand(ContainerWidgetInstance parent, 
			WidgetInstance child, int index) {

		Rectangle r = new Rectangle(1, 1, 1, 1);
		
		AddWidgetInstanceCommand addCommand = new AddWidgetInstanceCommand(getMaskManagement(), child,
				parent,r);

		/** set the index reverse, because IMask starts at least child...*/
		addCommand.setIndex((getHost().getChildren().size() -1) - index);

		return addCommand;
	}

	/**
	 * Converts both positions to model order and returns null when they match, so a drop onto the
	 * part's own place yields no command. Example with 4 children: the child at edit-part index 2
	 * has model index 1; a reference at edit-part index 1 gives 2, and no reference gives 3.
	 */
	protected Command createMoveChildCommand(EditPart child, EditPart after) {
		if (child == null) {
			return null;
		}

		if (!(child.getModel() instanceof WidgetInstance)) {
			return null;
		}

		WidgetInstance widget = (WidgetInstance) child.getModel();

		if (!(getHost().getModel() instanceof ContainerWidgetInstance)) {
			return null;
		}

		ContainerWidgetInstance parent = (ContainerWidgetInstance) getHost()
				.getModel();

		int oldIndex = getHost().getChildren().size()
				- getHost().getChildren().indexOf(child) - 1;

		int newIndex;

		if (after == null) {
			/** set the index reverse, because IMask starts at least child...*/
			newIndex = getHost().getChildren().size() - 1;
		} else {
			/** set the index reverse, because IMask starts at least child...*/
			newIndex = getHost().getChildren().size()
					- 1
					- getHost().getChildren().indexOf(after);
		}

		if (oldIndex == newIndex) {
			return null;
		}

		SetWidgetInstanceZOrderCommand moveZOrderCommand = new SetWidgetInstanceZOrderCommand(
				getMaskManagement(), parent, widget, newIndex);
		return moveZOrderCommand;
	}

	protected boolean isHorizontal() {
		// Horizontal flow disables every Transposer here, so points and rectangles pass through
		// unchanged; returning false would swap x and y throughout the index and feedback math.
		return true;
	}

	/**
	 * @see LayoutEditPolicy#getMoveChildrenCommand(Request)
	 */
	protected Command getMoveChildrenCommand(Request request) {
		// Reorders parts within this container by comparing each part's edit-part position with
		// the feedback index.
		CompoundCommand command = new CompoundCommand();
		List editParts = ((ChangeBoundsRequest) request).getEditParts();
		Transposer transposer = new Transposer();
		transposer.setEnabled(!isHorizontal());

		int index = getFeedbackIndexFor(request);

		for (int i = 0; i < editParts.size(); i++) {
			EditPart child = (EditPart) editParts.get(i);
			int oldIndex = getHost().getChildren().indexOf(child);

			// A part at the feedback index, or right after it, would stay in place, so it gets no
			// command.
			if (oldIndex == index) {
				continue;
			}

			if (oldIndex - 1 == index) {
				continue;
			}

			// No feedback index maps to edit-part 0, which becomes the last model index. Example
			// with 5 children: the part at 4 with feedback 1 goes to edit-part 2, model index 2;
			// the part at 1 with feedback 3 goes to edit-part 3, model index 1.
			if (index < 0) {
				command.add(createMoveChildCommand(child, 0));
			} else if(oldIndex > index){
				command.add(createMoveChildCommand(child, index + 1));
			} else {
				command.add(createMoveChildCommand(child, index));
			}
		}

		return command.unwrap();
	}

	/**
	 * Unlike the reference-part overload, this emits a command even for an unchanged position and
	 * relies on the caller's skips. Null results are ignored by CompoundCommand.add.
	 */
	protected Command createMoveChildCommand(EditPart child, int index) {
		if (child == null) {
			return null;
		}

		if (!(child.getModel() instanceof WidgetInstance)) {
			return null;
		}

		WidgetInstance widget = (WidgetInstance) child.getModel();

		if (!(getHost().getModel() instanceof ContainerWidgetInstance)) {
			return null;
		}

		ContainerWidgetInstance parent = (ContainerWidgetInstance) getHost()
				.getModel();

		SetWidgetInstanceZOrderCommand moveZOrderCommand = new SetWidgetInstanceZOrderCommand(
				getMaskManagement(), parent, widget, (getHost().getChildren()
						.size() - 1 - index));

		return moveZOrderCommand;
	}

	/**
	 * Within the pointer's row the result is the first child scanned whose midpoint is at or right
	 * of the pointer. If the pointer lies right of all of them, the first child of the next row is
	 * returned. It is -1 with no children, or when the pointer is not above the last row and lies
	 * right of all its midpoints.
	 */
	protected int getFeedbackIndexFor(Request request) {
		List children = getHost().getChildren();

		if (children.isEmpty()) {
			return -1;
		}

		Transposer transposer = new Transposer();
		transposer.setEnabled(!isHorizontal());

		Point p = transposer.t(getLocationFromRequest(request));

		int rowBottom = Integer.MIN_VALUE;
		int candidate = -1;

		// Example: children 3 and 2 share a row spanning y 0 to 20, and children 1 and 0 a row
		// from 30 to 50. A pointer at y 10, right of both midpoints, reaches child 1, finds a new
		// row with the pointer above it and returns 1.
		for (int i = children.size() - 1; i >= 0; i--) {
			EditPart child = (EditPart) children.get(i);
			Rectangle rect = transposer.t(getAbsoluteBounds((GraphicalEditPart) child));

			if (rect.y > rowBottom) { // This is a new row
				if (p.y <= rowBottom) { // We are above the new row
					if (candidate == -1) {
						candidate = i;
					}

					return candidate;
				} else {
					// Skipped over an empty row
					candidate = -1;
				}
			}

			rowBottom = Math.max(rowBottom, rect.bottom());

			// Integer halving, e.g. x 100 and width 41 put the midpoint at 120; a pointer at 120
			// still counts as left of it.
			if (candidate == -1 && p.x <= rect.x + (rect.width / 2)) {
				candidate = i;
			}

			if (candidate != -1 && p.y <= rowBottom) {
				break;
			}
		}

		return candidate;
	}
	

	/**
	 * For a move within this container the feedback index is raised by one when the pointer is
	 * right of the dragged part's own midpoint. It is raised once more when that lands just before
	 * the part and the pointer is at or left of that neighbour's midpoint.
	 */
	protected int getIndexFor(Request request, EditPart selectedEditPart) {
		int oldIndex;
		int index = getFeedbackIndexFor(request);
	
		Transposer transposer = new Transposer();
		transposer.setEnabled(!isHorizontal());
	
		Point p = transposer.t(getLocationFromRequest(request));
	
		Rectangle r = null;
	
		// -1 when the part is not one of this host's children.
		oldIndex = getHost().getChildren().indexOf(selectedEditPart);
		
		// bei der selektierten Position einfach Index zurückgeben. Only a move within this
		// container shifts against the part's own place; clone and add land at the feedback line.
		if(oldIndex == index || !RequestConstants.REQ_MOVE.equals(request.getType()))
			return index;
		
		r = transposer.t(getAbsoluteBounds((GraphicalEditPart) selectedEditPart));

		p = transposer.t(getLocationFromRequest(request));	
		
		// Ist die MouseCursor Position mehr als die rechte Hälfte, dann Index +1 wegen der neuen Berechnung
		if (p.x > r.x + (r.width / 2)) {
			index = index + 1;
			// Example: dragged part at 3, feedback 1, pointer right of its midpoint gives 2, which
			// is oldIndex - 1. A pointer at or left of child 2's midpoint then gives 3, equal to
			// oldIndex, which is returned unchanged.
			if(index == oldIndex - 1){
				EditPart editPart = (EditPart)getHost().getChildren().get(index);
				r = transposer.t(getAbsoluteBounds((GraphicalEditPart)editPart));
				p = transposer.t(getLocationFromRequest(request));
				if (p.x <= r.x + (r.width / 2)) {
					index = index + 1;
				}
			
			}
		}

		// bei der selektierten Position einfach Index zurückgeben
		if(oldIndex == index)
			return index;
		
		// nicht mehr das Layout verlassen, daher Index auf 0 setzen
		if(index == -1)
		{
			// Edit-part 0 becomes the last model index once createAddCommand or createCloneCommand
			// reverses it.
			index = 0;
		}
		
		return index;
	}

	/**
	 * For create requests the reference is the child at the feedback index, or null. Otherwise it
	 * moves one child further unless the feedback index is already the last child, and one more
	 * when that child is selected, not last and the pointer is right of its midpoint.
	 */
	protected EditPart getInsertionReference(Request request) {
		List children = getHost().getChildren();

		Transposer transposer = new Transposer();
		transposer.setEnabled(!isHorizontal());

		Point p = transposer.t(getLocationFromRequest(request));

		Rectangle r = null;

		int index = getFeedbackIndexFor(request);
		
		if (request.getType().equals(RequestConstants.REQ_CREATE)) {
			if (index == -1) {
				return null;
			} else { 
				return (EditPart) children.get(index);
			}
		} 
		
		int i = index;
		if (index != -1) {
			if(i < children.size() - 1){
				
				i = i + 1;
			}
			List selection = getHost().getViewer().getSelectedEditParts();
			EditPart editpart = (EditPart) children.get(i);
			r = transposer.t(getAbsoluteBounds((GraphicalEditPart) editpart));

			p = transposer.t(getLocationFromRequest(request));	
			
			// Ist die MouseCursor Position mehr als die rechte Hälfte, dann Index +1 wegen der neuen Berechnung
			if (selection.contains(editpart) && i < children.size() - 1 && p.x > r.x + (r.width / 2)) {
				i = i + 1;
				editpart = (EditPart) children.get(i);
			}
			return editpart;
		}
		return null;
	}

	private Point getLocationFromRequest(Request request) {
		// The request must be a DropRequest; CreateRequest and ChangeBoundsRequest are, and any
		// other type fails with ClassCastException.
		return ((DropRequest) request).getLocation();
	}

	private Rectangle getAbsoluteBounds(GraphicalEditPart ep) {
		// Works on a copy so translating to absolute coordinates never alters the figure's own
		// bounds, and bounds of different children can be compared with the pointer directly.
		Rectangle bounds = ep.getFigure().getBounds().getCopy();
		ep.getFigure().translateToAbsolute(bounds);
		return bounds;
	}

	protected void showLayoutTargetFeedback(Request request) {
		// The bar goes after child 0 when there is no feedback index. Otherwise it goes before the
		// feedback child when the pointer is at or left of its midpoint, or after the child at the
		// next index.
		this.disableStatusline();
		
		// With no children the status line is still cleared but no bar is drawn.
		if (getHost().getChildren().size() == 0) {
			return;
		}

		Polygon fb = getLineFeedback();
		Transposer transposer = new Transposer();
		transposer.setEnabled(!isHorizontal());

		boolean before = true;
		int epIndex = getFeedbackIndexFor(request);

		Rectangle r = null;

		if (epIndex == -1) {
			before = false;
			epIndex = 0;
			EditPart editPart = (EditPart) getHost().getChildren().get(epIndex);
			r = transposer.t(getAbsoluteBounds((GraphicalEditPart) editPart));
		} else {
			EditPart editPart = (EditPart) getHost().getChildren().get(epIndex);
			r = transposer.t(getAbsoluteBounds((GraphicalEditPart) editPart));

			Point p = transposer.t(getLocationFromRequest(request));
			
			if (p.x <= r.x + (r.width / 2)) {
				before = true;
			} else {
				before = false;
				epIndex = epIndex + 1;
				editPart = (EditPart) getHost().getChildren().get(epIndex);
				r = transposer.t(getAbsoluteBounds((GraphicalEditPart) editPart));
			}
		}

		// MIN_VALUE marks that no gap position was found yet.
		int x = Integer.MIN_VALUE;
		if (before) {
			// A real gap between the next child's right edge and r puts the bar in its middle,
			// e.g. 40 and 50 give 45; touching edges put it one pixel past the shared edge.
			if (epIndex < ((GraphicalEditPart) getHost()).getChildren().size() - 1) {
				Rectangle boxPrev = transposer.t(getAbsoluteBounds((GraphicalEditPart) getHost()
								.getChildren().get(epIndex + 1)));

				int prevRight = boxPrev.right();

				if (prevRight < r.x) {
					x = prevRight + (r.x - prevRight) / 2;
				} else if (prevRight == r.x) {
					x = prevRight + 1;
				}
			}

			// Fallback is 5 pixels left of r, or halfway from the host's left edge when that would
			// leave the host, e.g. host x 100 and r.x 103 give 101.
			if (x == Integer.MIN_VALUE) {
				Rectangle parentBox = transposer.t(getAbsoluteBounds((GraphicalEditPart) getHost()));

				x = r.x - 5;

				if (x < parentBox.x) {
					x = parentBox.x + (r.x - parentBox.x) / 2;
				}
			}
		} else {
			// Mirror case: 5 pixels past r's right edge, or halfway toward the host's right edge
			// when it would overshoot, e.g. 195 and 198 give 196.
			Rectangle parentBox = transposer.t(getAbsoluteBounds((GraphicalEditPart) getHost()));
			int rRight = r.x + r.width;
			int pRight = parentBox.x + parentBox.width;
			x = rRight + 5;

			if (x > pRight) {
				x = rRight + (pRight - rRight) / 2;
			}
		}

		// The bar is 2 pixels wide and reaches 4 pixels above and below r; each corner is
		// transposed back and converted from absolute into the feedback figure's coordinates.
		Point p1 = new Point(x - 1, r.y - 4);
		p1 = transposer.t(p1);
		fb.translateToRelative(p1);

		Point p2 = new Point(x - 1, r.y + r.height + 4);
		p2 = transposer.t(p2);
		fb.translateToRelative(p2);

		Point p3 = new Point(x + 1, r.y + r.height + 4);
		p3 = transposer.t(p3);
		fb.translateToRelative(p3);

		Point p4 = new Point(x + 1, r.y - 4);
		p4 = transposer.t(p4);
		fb.translateToRelative(p4);

		// Index 4 repeats the first corner to close the outline, which relies on getLineFeedback
		// creating exactly five points.
		fb.setPoint(p1, 0);
		fb.setPoint(p2, 1);
		fb.setPoint(p3, 2);
		fb.setPoint(p4, 3);
		fb.setPoint(p1, 4);
	}

	public Command getCommand(Request request) {
		// Child resize requests go to getResizeChildrenCommand; all other requests use the
		// inherited dispatch.
		if (RequestConstants.REQ_RESIZE_CHILDREN.equals(request.getType())
				&& request instanceof ChangeBoundsRequest) {
			return getResizeChildrenCommand((ChangeBoundsRequest) request);
		}

		return super.getCommand(request);
	}

	/**
	 * Command to resize a list of children. This is a direct result of a
	 * resize request.
	 * 
	 * @param request
	 *            The resize request
	 * @return Command to resize a set of children
	 */
	protected Command getResizeChildrenCommand(ChangeBoundsRequest request) {
		// An empty result unwraps to UnexecutableCommand, and null child commands are dropped by
		// add.
		CompoundCommand resize = new CompoundCommand();

		List children = request.getEditParts();

		for (int i = 0; i < children.size(); i++) {
			GraphicalEditPart child = (GraphicalEditPart) children.get(i);
			Command c = createChangeConstraintCommand(request, child,
					getConstraintFor(request, child));
			resize.add(c);
		}

		return resize.unwrap();
	}

	/**
	 * Returns the constraint to be used for a given child figure when
	 * performing resize, or reorder, command.
	 * 
	 * @param request
	 *            the request
	 * @param child
	 *            The child to get the constraint for
	 * @return The constraint
	 */
	protected Object getConstraintFor(ChangeBoundsRequest request,
			GraphicalEditPart child) {
		// PrecisionRectangle keeps fractional values through the zoomed round trip; the request
		// applies its move and size deltas in absolute coordinates.
		Rectangle rect = new PrecisionRectangle(child.getFigure().getBounds());
		child.getFigure().translateToAbsolute(rect);
		rect = request.getTransformedRectangle(rect);
		child.getFigure().translateToRelative(rect);
		rect.translate(getLayoutOrigin().getNegated());
		return rect;
	}

	protected Point getLayoutOrigin() {
		return getLayoutContainer().getClientArea().getLocation();
	}

	/**
	 * Only width and height reach the model as attribute values; location is ignored. Returns null
	 * unless the child holds a widget instance and the constraint is a Rectangle.
	 */
	protected Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child,
			Object constraint) {

		CompoundCommand command = new CompoundCommand();

		if(!(child.getModel() instanceof WidgetInstance))
			return null;

		if (!((child.getModel() instanceof WidgetInstance) && constraint instanceof Rectangle))
			return null;

		Rectangle rect = (Rectangle) constraint;
		WidgetInstance widgetInstance = (WidgetInstance) child.getModel();

		// Example: width 120 and height 30 give "120, 30".
		String value = rect.width + ", "+rect.height;

		Project project = getMaskManagement().getProject();

		Attribute attr = ViewEditCorePlugin.getDefault().getWidgetRegistry(project).getWidgetAttribute(widgetInstance.getWidgetId(),
				"PreferredSize");

		// A PreferredSize declared on the composite widget itself replaces the registry's. That
		// widget comes from the instance, or else from the pool by project name and widget id.
		if (widgetInstance instanceof CompositeWidgetInstance) {
			CompositeWidget cw = (CompositeWidget) widgetInstance.getWidget();
			if (cw == null)
				cw = ViewEditCorePlugin.getDefault().getCompositeWidgetPool().get(
						project.getName(), widgetInstance.getWidgetId());

			if (cw != null) {
				for (Iterator iterator = cw.getAttributes().iterator(); iterator
						.hasNext();) {
					Attribute o = (Attribute) iterator.next();
					if (o.getName().equals("PreferredSize")) {
						attr = o;
						break;
					}
				}
			}
		}

		if (attr != null) {
			attr.setLayoutContainerNeeded(true);

			SetWidgetInstanceAttributeCommand setAttr = new SetWidgetInstanceAttributeCommand(
					getMaskManagement(), widgetInstance, attr, value);
			command.add(setAttr);
		}

		// Looked up only in the registry, also for composite instances.
		attr = ViewEditCorePlugin.getDefault().getWidgetRegistry(project).getWidgetAttribute(widgetInstance.getWidgetId(),
				"PreferredColumns");

		if (attr != null) {
			attr.setLayoutContainerNeeded(true);

			// Integer division, e.g. width 120 gives "15" and width 7 gives "0".
			value = String.valueOf(rect.width / 8);

			SetWidgetInstanceAttributeCommand setAttr = new SetWidgetInstanceAttributeCommand(
					getMaskManagement(), widgetInstance, attr, value);
			command.add(setAttr);
		}

		// With neither attribute found, the resize unwraps to UnexecutableCommand.
		return command.unwrap();
	}

	protected Polygon getLineFeedback() {
		// The five placeholder points are overwritten by showLayoutTargetFeedback, so the count
		// must stay five.
		if (insertionLine == null) {
			insertionLine = new Polygon();
			insertionLine.setLineWidth(1);
			insertionLine.addPoint(new Point(0, 0));
			insertionLine.addPoint(new Point(0, 10));
			insertionLine.addPoint(new Point(10, 0));
			insertionLine.addPoint(new Point(10, 10));
			insertionLine.addPoint(new Point(0, 0));

			insertionLine.setBackgroundColor(ColorConstants.white);
			insertionLine.setForegroundColor(new Color(null, 0, 200, 0));
			insertionLine.setFill(true);
			addFeedback(insertionLine);
		}

		return insertionLine;
	}
	
	protected void eraseLayoutTargetFeedback(Request request) {
		if (insertionLine != null) {
			removeFeedback(insertionLine);
			// Clearing the field makes the next getLineFeedback build and add a new bar.
			insertionLine = null;
		}
	
	}
	
	private void disableStatusline() {
		// Clears the status line message and shows the sub manager, but only for an
		// AbstractWidgetInstancePart host whose status line manager is a SubStatusLineManager.
		if (!(getHost() instanceof AbstractWidgetInstancePart))
			return;

		IStatusLineManager statusLineManager = ((AbstractWidgetInstancePart)getHost()).getEditor().
			getEditorSite().getActionBars().getStatusLineManager();
		
		if (!(statusLineManager instanceof SubStatusLineManager))
			return;

		SubStatusLineManager sub = (SubStatusLineManager) statusLineManager;
		statusLineManager.setMessage("");
		sub.setVisible(true);
		
	}

}
