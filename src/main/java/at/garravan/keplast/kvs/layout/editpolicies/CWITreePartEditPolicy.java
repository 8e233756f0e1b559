/*
 * Turns outline-tree requests on a widget container into model commands. Dropped widgets are each
 * added to the host container at the drop index and resized to their resolution, a palette Widget
 * becomes a create command at that index, and a move becomes a z-order change of the dragged
 * widget among the host's siblings. Each command is built against the IMaskManagement adapter of
 * the editor active at that moment, and requests on a non-editable container end in an
 * unexecutable command.
 */
package at.garravan.keplast.kvs.layout.editpolicies;

import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.internal.ui.editor.parts.WidgetInstanceTreePart;
import at.garravan.viewedit.internal.ui.mask.editor.commands.AddWidgetInstanceCommand;
import at.garravan.viewedit.internal.ui.mask.editor.commands.CreateWidgetInstanceCommand;
import at.garravan.viewedit.internal.ui.mask.editor.commands.SetWidgetInstanceSizeCommand;
import at.garravan.viewedit.internal.ui.mask.editor.commands.SetWidgetInstanceZOrderCommand;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.Widget;
import at.garravan.viewedit.model.base.WidgetInstance;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.TreeContainerEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class CWITreePartEditPolicy extends TreeContainerEditPolicy {

	protected Command createAddCommand(WidgetInstance child, ContainerWidgetInstance parent,
			Rectangle constraint, int index) {
		// The parameter is already a Rectangle, so only null fails this test, and the caller then
		// gets null.
		if (!(constraint instanceof Rectangle))
			return null;

		AddWidgetInstanceCommand add = new AddWidgetInstanceCommand(getMaskManagement(),
				child, parent, constraint);
		add.setIndex(index);

		SetWidgetInstanceSizeCommand setSize = new SetWidgetInstanceSizeCommand(
				getMaskManagement(), child, constraint.width,
				constraint.height);

		// Chaining joins the add and the resize into one command; only the constraint's width and
		// height feed the resize.
		Command cmd = add.chain(setSize);

		return cmd;
	}

	protected Command createCreateCommand(Widget widget, ContainerWidgetInstance parent, int index) {
		CreateWidgetInstanceCommand cmd = new CreateWidgetInstanceCommand(
				getMaskManagement(), parent, widget, new Rectangle(1, 1, -1, -1));
		cmd.setIndex(index);

		return cmd;
	}

	/**
	 * A compound can run only if all its entries can, so one dragged part that is the host or its
	 * ancestor, or holds no WidgetInstance, blocks the whole drop; all parts share one drop index.
	 */
	protected Command getAddCommand(ChangeBoundsRequest request) {

		if (getHost().getModel() instanceof ContainerWidgetInstance) {
			ContainerWidgetInstance parent = (ContainerWidgetInstance) getHost()
					.getModel();

			if (parent.isEditable()) {
				CompoundCommand command = new CompoundCommand();
				command.setDebugLabel("Add in ContainerWidgetInstanceTreeContainerEditPolicy");

				List editparts = request.getEditParts();

				int index = findIndexOfTreeItemAt(request.getLocation());

				for (int i = 0; i < editparts.size(); i++) {
					EditPart child = (EditPart) editparts.get(i);
					if ((isAncestor(child, getHost()))
							|| (!(child.getModel() instanceof WidgetInstance))) {
						command.add(UnexecutableCommand.INSTANCE);
					} else {
						WidgetInstance childModel = (WidgetInstance) child
								.getModel();
						// A 320×240 resolution gives Rectangle(1, 1, 320, 240), which
						// createAddCommand also applies as the new size.
						command
								.add(createAddCommand(childModel, parent,
										new Rectangle(1, 1, childModel
												.getResolution().getWidth(),
												childModel.getResolution()
														.getHeight()), index));
					}
				}

				return command;
			}
		}

		return UnexecutableCommand.INSTANCE;
	}

	protected Command getCreateCommand(CreateRequest request) {

		Object obj = request.getNewObject();
		if (!(obj instanceof Widget))
			return UnexecutableCommand.INSTANCE;
		Widget widget = (Widget) obj;

		if (!request.getNewObjectType().equals(WidgetInstance.class))
			return UnexecutableCommand.INSTANCE;

		ContainerWidgetInstance parent = (ContainerWidgetInstance) getHost()
				.getModel();
		if (parent instanceof ContainerWidgetInstance) {
			if (parent.isEditable()) {
				int index = findIndexOfTreeItemAt(request.getLocation());
				Command cmd = createCreateCommand(widget, parent, index);
				return cmd;
			}
		}

		return UnexecutableCommand.INSTANCE;
	}

	/**
	 * Reorders inside the host's parent, since the host is the item dropped on. With siblings A,
	 * B, C, dropping A on C's lower half gives 3, which the step below turns into 2, so A moves
	 * last; dropping A on B's upper half gives 1, A's index plus one, which would change nothing
	 * and is refused.
	 */
	protected Command getMoveChildrenCommand(ChangeBoundsRequest request) {
		WidgetInstance host = (WidgetInstance) getHost().getModel();
		ContainerWidgetInstance parent = (ContainerWidgetInstance) host
				.eContainer();

		if (parent.isEditable()) {
			List hostsSiblings = parent.getWidgetInstances();

			CompoundCommand command = new CompoundCommand();

			List reqEditparts = request.getEditParts();

			int newIndex = _findIndexOfTreeItemAt(request.getLocation());

			// Falls kein Item gefunden wird, auf die erste Position setzen.
			if (newIndex < 0)
				newIndex = 0;

			if (reqEditparts.size() > 0) {
				EditPart child = (EditPart) reqEditparts.get(0); // mehr
																	// parts
																	// nicht
				WidgetInstance wiChild = (WidgetInstance) child.getModel();

				int tempIndex = newIndex;

				// Returns the index of the first occurrence of the specified
				// element in this list, or -1 if this list does not contain the
				// element.
				int oldIndex = hostsSiblings.indexOf(wiChild);

				// Keine Verschiebung --> zurück
				if (oldIndex == newIndex)
					return UnexecutableCommand.INSTANCE;
				// Verschiebung um eine Zeile nach unten --> kein Effekt -->
				// zurück
				if (oldIndex != tempIndex && oldIndex + 1 != tempIndex) {
					// Taking the child out shifts later positions up by one, so a target after the
					// old slot is decreased.
					if (oldIndex <= tempIndex)
						tempIndex--;

					if (tempIndex < 0)
						wiChild.toString();

					SetWidgetInstanceZOrderCommand moveZOrderCommand = new SetWidgetInstanceZOrderCommand(
							getMaskManagement(), parent, wiChild, tempIndex);
					command.add(moveZOrderCommand);

					return command;
				} else {
					command.add(UnexecutableCommand.INSTANCE);
					return command;
				}

			}
		}

		return UnexecutableCommand.INSTANCE;
	}

	/**
	 * Needs an open workbench window, an active page and an active editor whenever a command is
	 * built.
	 */
	protected IMaskManagement getMaskManagement() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
		IWorkbenchPart editorPart = workbenchWindow.getActivePage()
				.getActiveEditor();

		return (IMaskManagement) editorPart
				.getAdapter(IMaskManagement.class);
	}

	/**
	 * True when source is target or any ancestor of it, found by walking target's parent chain;
	 * this keeps a part from being dropped into its own subtree.
	 */
	protected boolean isAncestor(EditPart source, EditPart target) {
		if (source == target)
			return true;
		if (target.getParent() != null)
			return isAncestor(source, target.getParent());
		else
			return false;
	}

	/**
	 * Moves go straight to the sibling reordering; an orphan request is refused if any dragged
	 * tree part sits under a non-editable container, and otherwise the superclass decides.
	 */
	public Command getCommand(Request req) {

		if (RequestConstants.REQ_MOVE.equals(req.getType()) && (req instanceof ChangeBoundsRequest)) {
			return getMoveChildrenCommand((ChangeBoundsRequest) req);
		} else if (RequestConstants.REQ_ORPHAN.equals(req.getType()) && (req instanceof ChangeBoundsRequest)) {
			ChangeBoundsRequest r = (ChangeBoundsRequest) req;
			Iterator i = r.getEditParts().iterator();
			while (i.hasNext()) {
				Object o = i.next();
				if (o instanceof WidgetInstanceTreePart) {
					WidgetInstanceTreePart w = (WidgetInstanceTreePart) o;
					ContainerWidgetInstance cwi = (ContainerWidgetInstance) w.getParent().getModel();
					if (!cwi.isEditable())
						return UnexecutableCommand.INSTANCE;
				}
			}
		}

		return super.getCommand(req);
	}

	/**
	 * Index of the item under the point among the host parent's child edit parts, plus one in the
	 * item's lower half; -1 when no item is hit or its data is not among them.
	 */
	public int _findIndexOfTreeItemAt(Point pt) {
		int index = -1;
		TreeItem item = findTreeItemAt(pt);
		if (item != null) {
			index = getHost().getParent()
					.getChildren().indexOf(item.getData());
			if ((index >= 0) && (!_isInUpperHalf(item.getBounds(), pt))) {
				index++;
			}
		}
		return index;
	}

	/**
	 * Integer halving: for a 17-pixel row the upper half spans offsets 0 to 7, so offset 8 counts
	 * as lower; points outside the row's width are never in the upper half.
	 */
	private boolean _isInUpperHalf(org.eclipse.swt.graphics.Rectangle rectangle, Point pt) {
		org.eclipse.swt.graphics.Rectangle temp = new org.eclipse.swt.graphics.Rectangle(
				rectangle.x, rectangle.y, rectangle.width,
				rectangle.height / 2);
		return temp.contains(new org.eclipse.swt.graphics.Point(pt.x, pt.y));
	}

}
