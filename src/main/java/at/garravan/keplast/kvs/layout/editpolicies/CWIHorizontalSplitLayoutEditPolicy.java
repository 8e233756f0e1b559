package at.garravan.keplast.kvs.layout.editpolicies;

import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeHandler;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.internal.ui.editor.AbstractViewEditEditor;
import at.garravan.viewedit.internal.ui.editor.parts.AbstractWidgetInstancePart;
import at.garravan.viewedit.internal.ui.editor.parts.ContainerWidgetInstancePart;
import at.garravan.viewedit.internal.ui.mask.editor.commands.AddWidgetInstanceCommand;
import at.garravan.viewedit.internal.ui.mask.editor.commands.CloneWidgetInstanceCommand;
import at.garravan.viewedit.internal.ui.mask.editor.commands.CreateWidgetInstanceCommand;
import at.garravan.viewedit.internal.ui.mask.editor.commands.OrphanWidgetInstanceCommand;
import at.garravan.viewedit.internal.ui.mask.editor.commands.SetWidgetInstanceAttributeCommand;
import at.garravan.viewedit.internal.ui.mask.editor.commands.SetWidgetInstanceLayoutConstraint_ModelValueCommand;
import at.garravan.viewedit.model.base.Attribute;
import at.garravan.viewedit.model.base.BasicLayout;
import at.garravan.viewedit.model.base.CompositeWidget;
import at.garravan.viewedit.model.base.CompositeWidgetInstance;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.LayoutInstance;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.Widget;
import at.garravan.viewedit.model.base.WidgetInstance;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.SubStatusLineManager;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Layout edit policy for a horizontal split container with the regions LEFT, RIGHT and SEPARATOR.
 * 
 * Gives graphical feedback for the target region under the cursor and supports operations only on regions that are
 * neither blocked nor already occupied (disabled targets are marked by a red box).
 */
public class CWIHorizontalSplitLayoutEditPolicy extends ConstrainedLayoutEditPolicy {

	/**
	 * Points at whichever of the three region figures lies under the cursor, or null.
	 */
	private HighlightFigure highlightedTargetRegion;
	private HighlightFigure highlightedTargetRegion_right;
	private HighlightFigure highlightedTargetRegion_left;
	private HighlightFigure highlightedTargetRegion_separator;

	private RectangleFigure selectionBorderFigure;

	// regions that are not allowed as targets
	private List<String> blockedRegions;

	/**
	 * Region found under the cursor by the last feedback pass. It is "" when the cursor is over no
	 * region and null before any feedback was shown. The create, add and move commands read it.
	 */
	String targetRegion;

	private IFigure targetFigure;

	// true if the region is still free
	private boolean showRight; // east
	private boolean showLeft; // west
	private boolean showSeparator; // center

	// colors of the feedback region
	Color lightGreen2 = new Color(null, 200, 245, 205);
	Color lightRed = new Color(null, 235, 160, 170);
	Color darkGreen = new Color(null, 130, 235, 150);

	/**
	 * Starts with no blocked regions, so every free region is a valid target until
	 * setBlockedRegions is called.
	 */
	public CWIHorizontalSplitLayoutEditPolicy() {
		blockedRegions = new LinkedList<String>();
	}

	/**
	 * @see LayoutEditPolicy#eraseTargetFeedback(Request)
	 */
	@Override
	public void eraseTargetFeedback(Request request) {
		removeTargetRegionHighlight();
	}

	/**
	 * @see ConstrainedLayoutEditPolicy#showTargetFeedback(Request)
	 */
	@Override
	public void showTargetFeedback(Request request) {

		// disable the statusline when a widget is dragged
		disableStatusline();

		boolean isBasicLayout = false;

		WidgetInstance wi = (WidgetInstance) ((GraphicalEditPart) getHost()).getModel();

		if (wi instanceof BasicLayout) {
			isBasicLayout = true;
		}

		// check for dragging inside the boundaries of the mask. Otherwise the highlighting does not work
		if (request instanceof CreateRequest && isBasicLayout) {

			CreateRequest createRequest = (CreateRequest) request;

			// The +1 treats the last pixel row and column as outside the mask. For a BasicLayout,
			// feedback is erased for any point at or beyond its resolution.
			if ((createRequest.getLocation().x + 1) >= wi.getResolution().getWidth()
					|| (createRequest.getLocation().y + 1) >= wi.getResolution().getHeight()) {
				eraseTargetFeedback(request);
				return;
			}
		}

		// add special highlighting for several actions
		if (request.getType().equals(RequestConstants.REQ_MOVE)
				|| request.getType().equals(RequestConstants.REQ_MOVE_CHILDREN)
				|| request.getType().equals(RequestConstants.REQ_ADD)
				|| request.getType().equals(RequestConstants.REQ_CLONE)
				|| request.getType().equals(RequestConstants.REQ_CONNECTION_START)
				|| request.getType().equals(RequestConstants.REQ_CONNECTION_END)
				|| request.getType().equals(RequestConstants.REQ_CREATE)) {

			// findTargetRegion translates through this figure, so it must be set before
			// highlightTargetRegion runs.
			targetFigure = ((GraphicalEditPart) getHost()).getFigure();
			Rectangle bounds = new Rectangle(wi.getPosition().getX(), wi.getPosition().getY(),
					wi.getResolution().getWidth(), wi.getResolution().getHeight());

			// on a move of children
			if (request instanceof GroupRequest) {
				// Assumes every GroupRequest of the listed types is a ChangeBoundsRequest.
				ChangeBoundsRequest groupReqest = (ChangeBoundsRequest) request;
				List editParts = groupReqest.getEditParts();
				Point location = groupReqest.getLocation();
				IFigure hostFigure = ((GraphicalEditPart) getHost()).getFigure();
				Rectangle r = hostFigure.getBounds().getCopy();
				if (editParts.size() > 0)
					highlightTargetRegion(location, r.x, r.y, bounds.width, bounds.height, isBasicLayout);
			}

			// on a create
			if (request instanceof CreateRequest) {
				Point location = ((CreateRequest) request).getLocation();
				IFigure figure = ((GraphicalEditPart) getHost()).getFigure();
				Rectangle r = figure.getBounds().getCopy();
				highlightTargetRegion(location, r.x, r.y, bounds.width, bounds.height, isBasicLayout);
			}
		}
	}

	/**
	 * @see LayoutEditPolicy#createChildEditPolicy(EditPart)
	 */
	@Override
	protected EditPolicy createChildEditPolicy(EditPart child) {
		// Children get no edit policy from this layout.
		return null;
	}

	/**
	 * manages creating new widgets into a container ==> create new child command
	 * 
	 * @see LayoutEditPolicy#getCreateCommand(CreateRequest)
	 */
	@Override
	protected Command getCreateCommand(CreateRequest request) {

		// is the operation valid in the current context?
		if (!isValidOperation())
			return null;

		CompoundCommand command = new CompoundCommand();

		ContainerWidgetInstance container = null;

		// A null type blocks creation outright. A non-WidgetInstance type returns null so the
		// policy contributes nothing.
		if (request.getNewObjectType() == null) {
			// the user should not be allowed to add anything from here
			return UnexecutableCommand.INSTANCE;
		}
		// Only allow items of the type WidgetInstance to be added to the layout.
		else if (request.getNewObjectType().equals(WidgetInstance.class)) {
			if (getHost().getModel() instanceof ContainerWidgetInstance) {
				container = (ContainerWidgetInstance) getHost().getModel();
			}
		} else {
			return null;
		}

		if (container != null) {
			IMaskManagement mm = getMaskManagement();

			// Converts the absolute drop point into coordinates relative to the host figure's
			// top-left corner.
			Point l = request.getLocation().getCopy();
			getHostFigure().translateToRelative(l);
			getHostFigure().translateToParent(l);
			l.translate(getHostFigure().getBounds().getLocation().getNegated());

			// The new widget is created with a 1 by 1 placeholder size at the drop point.
			Rectangle bounds = new Rectangle(l.x, l.y, 1, 1);
			CreateWidgetInstanceCommand createCommand = new CreateWidgetInstanceCommand(mm, container,
					(Widget) request.getNewObject(), bounds);
			command.add(createCommand);
		}
		// If the host is not a container, the compound is empty and unwrap returns an unexecutable
		// command.
		return command.unwrap();
	}

	/**
	 * manages moving existing widgetinstances to within the container ==> set contraint command
	 * 
	 * @see LayoutEditPolicy#getMoveChildrenCommand(Request)
	 */
	@Override
	protected Command getMoveChildrenCommand(Request request) {
		ChangeBoundsRequest changeBoundsRequest = (ChangeBoundsRequest) request;

		List editParts = changeBoundsRequest.getEditParts();
		// only a single child can be moved
		if (editParts.size() > 1) {
			// Only a single child can be moved. Returning null for a multi-selection gives no
			// command.
			return null;
		}

		// No region under the cursor means no move.
		if (targetRegion == null || targetRegion.equals(""))
			return null;

		CompoundCommand command = new CompoundCommand();
		command.setDebugLabel("getMoveChildrenCommand in ContainerWidgetInstanceBorderLayoutEditPolicy");

		for (int i = 0; i < editParts.size(); i++) {
			GraphicalEditPart childPart = (GraphicalEditPart) editParts.get(i);
			if (childPart instanceof AbstractWidgetInstancePart) {
				AbstractViewEditEditor editor = ((AbstractWidgetInstancePart) childPart).getEditor();

				WidgetInstance child = (WidgetInstance) childPart.getModel();
				ContainerWidgetInstance container = ((ContainerWidgetInstancePart) getHost()).getModel();

				// preferred size recalculation
				String oldContraintValue = child.getLayoutConstraint();

				// Runs before the unchanged-region check, so a size clamp is queued even when no
				// constraint command follows.
				recalculatePreferredSize(container, child, command, editor);

				// With the region unchanged no constraint command is added. If the size was not
				// clamped either, the compound stays empty and unwrap yields an unexecutable
				// command, so dropping a child on its own region does nothing.
				if (targetRegion.equals(oldContraintValue)) {
					continue;
				}
				// another region takes the child only when it is free and not blocked
				if (!isValidOperation())
					return UnexecutableCommand.INSTANCE;
				SetWidgetInstanceLayoutConstraint_ModelValueCommand moveCommand = new SetWidgetInstanceLayoutConstraint_ModelValueCommand(
						getMaskManagement(), child, targetRegion);
				command.add(moveCommand);
			}
		}
		return command.unwrap();
	}

	/**
	 * generates all three target positions: - left - right - separator
	 */
	private void highlightTargetRegion(Point location, int xPos, int yPos, int width, int height, boolean isBasicLayout) {
		// remove old target figures
		removeTargetRegionHighlight();
		ContainerWidgetInstance container = getContainerWidgetInstance();
		// Every region counts as free until the scan below finds an occupant.
		showRight = true;
		showLeft = true;
		showSeparator = true;
		int ratio_left = 50;
		int ratio_right = 50;
		LayoutInstance layout = container.getLayout();
		if (layout != null) {
			String ratio = (String) layout.getAttributeValues().get("PercentLeft");
			if (ratio == null) {
				ratio = (String) layout.getDefaultAttributeValues().get("PercentLeft");
			}
			// A missing or non-numeric value makes parseInt throw, and the catch keeps the default
			// of 50. Two unusable attributes therefore give an even split.
			try {
				ratio_left = Integer.parseInt(ratio);
			} catch (Exception e) {
			}
			ratio = (String) layout.getAttributeValues().get("PercentRight");
			if (ratio == null) {
				ratio = (String) layout.getDefaultAttributeValues().get("PercentRight");
			}
			try {
				ratio_right = Integer.parseInt(ratio);
			} catch (Exception e) {
			}
		}

		// Splits the width by the PercentLeft:PercentRight ratio and takes 3 pixels off each side
		// to leave a separator band. Example: width 300 at 50:50 gives left 147, right 147,
		// separator 300 - 147 - 147 = 6, right starting at x 153 and separator at x 147.
		// Multiplying before dividing keeps integer precision.
		int width_left = (width * ratio_left / (ratio_left + ratio_right)) - 3;
		int width_right = (width * ratio_right / (ratio_left + ratio_right)) - 3;
		int width_sep = width - width_right - width_left;
		int xPos_east = width - width_right;
		int xPos_center = width - width_right - width_sep;

		// check which regions are already occupied
		WidgetInstance wi_west = null;
		WidgetInstance wi_east = null;
		WidgetInstance wi_center = null;
		for (Iterator iterator = container.getWidgetInstances().iterator(); iterator.hasNext();) {
			WidgetInstance wi = (WidgetInstance) iterator.next();
			String constraint = wi.getLayoutConstraint();
			// Region names are compared as exact strings. An occupant marks its region as taken
			// and is remembered for the container check below.
			if ("LEFT".equals(constraint)) {
				showLeft = false;
				wi_west = wi;
			}
			if ("RIGHT".equals(constraint)) {
				showRight = false;
				wi_east = wi;
			}
			if ("SEPARATOR".equals(constraint)) {
				showSeparator = false;
				wi_center = wi;
			}
		}

		if (!showRight) {
			xPos_east = width - width_right;
			xPos_center = width_left;
			width_sep = width - width_right - width_left;
		}

		if (!showLeft) {
			width_sep = width - width_right - width_left;
			xPos_east = width - width_right;
			xPos_center = width_left;
		}
		Rectangle bounds_left = new Rectangle(xPos, yPos, width_left, height);
		Rectangle bounds_right = new Rectangle(xPos + xPos_east, yPos, width_right, height);
		Rectangle bounds_separator = new Rectangle(xPos + xPos_center, yPos, width_sep, height);

		highlightedTargetRegion_right = new HighlightFigure(bounds_right, "RIGHT", blockedRegions, !showRight,
				isBasicLayout);
		highlightedTargetRegion_left = new HighlightFigure(bounds_left, "LEFT", blockedRegions, !showLeft, isBasicLayout);
		highlightedTargetRegion_separator = new HighlightFigure(bounds_separator, "SEPARATOR", blockedRegions,
				!showSeparator, isBasicLayout);

		// is the cursor on a highlight region?
		targetRegion = findTargetRegion(location, highlightedTargetRegion_left, highlightedTargetRegion_right,
				highlightedTargetRegion_separator);

		// With "" none of these match, and the highlight stays null from
		// removeTargetRegionHighlight.
		if (targetRegion.equals("LEFT")) {
			highlightedTargetRegion = highlightedTargetRegion_left;
		}

		if (targetRegion.equals("RIGHT")) {
			highlightedTargetRegion = highlightedTargetRegion_right;
		}

		if (targetRegion.equals("SEPARATOR")) {
			highlightedTargetRegion = highlightedTargetRegion_separator;
		}

		// show part under cursor in green
		if (highlightedTargetRegion != null) {
			highlightedTargetRegion.setFill(true);
			if (!blockedRegions.contains(targetRegion) && !highlightedTargetRegion.isAlreadyInserted) {
				highlightedTargetRegion.setBackgroundColor(darkGreen);
			}
		}

		// draw graphical feedback for the right
		if (!showRight && (wi_east instanceof ContainerWidgetInstance)) {
			highlightedTargetRegion_right = null;
		} else {
			addFeedback(highlightedTargetRegion_right);
			// remove the label if it is too long
			highlightedTargetRegion_right.removeLabelIfTruncated();
		}

		// draw graphical feedback for the left
		if (!showLeft && (wi_west instanceof ContainerWidgetInstance)) {
			highlightedTargetRegion_left = null;
		} else {
			addFeedback(highlightedTargetRegion_left);
			// remove the label if it is too long
			highlightedTargetRegion_left.removeLabelIfTruncated();
		}

		// draw graphical feedback for the Separator
		if (!showSeparator && (wi_center instanceof ContainerWidgetInstance)) {
			highlightedTargetRegion_separator = null;
		} else {
			addFeedback(highlightedTargetRegion_separator);
			// remove the label if it is too long
			highlightedTargetRegion_separator.removeLabelIfTruncated();
		}

		// draw selection marker around the layout container
		if (selectionBorderFigure != null) {
			addFeedback(selectionBorderFigure);
		}
	}

	/**
	 * deletes all target region highlight feedback within the section region
	 */
	private void removeTargetRegionHighlight() {
		if (highlightedTargetRegion_right != null) {
			removeFeedback(highlightedTargetRegion_right);
		}
		if (highlightedTargetRegion_left != null) {
			removeFeedback(highlightedTargetRegion_left);
		}
		if (highlightedTargetRegion_separator != null) {
			removeFeedback(highlightedTargetRegion_separator);
		}
		if (selectionBorderFigure != null) {
			removeFeedback(selectionBorderFigure);
		}
		// Clearing every field makes a repeated call harmless and lets the next pass start without
		// stale figures.
		highlightedTargetRegion_left = null;
		highlightedTargetRegion_right = null;
		highlightedTargetRegion_separator = null;
		highlightedTargetRegion = null;
		selectionBorderFigure = null;
	}

	/**
	 * is the mouse over a highlight region? If so, return the region, else return an empty string ""
	 * 
	 * @param location
	 *            mouse position
	 * @return region (LEFT, RIGHT, SEPARATOR) or ""
	 */
	private String findTargetRegion(Point location, IFigure highlightedTargetRegion_west,
			IFigure highlightedTargetRegion_east, IFigure highlightedTargetRegion_center) {
		// get highlight region
		Rectangle bounds_left = highlightedTargetRegion_west.getBounds().getCopy();
		Rectangle bounds_right = highlightedTargetRegion_east.getBounds().getCopy();
		Rectangle bounds_separator = highlightedTargetRegion_center.getBounds().getCopy();

		// if the location (= mouse position) is within a highlighted region, return it otherwise not
		targetFigure.translateToAbsolute(bounds_left);
		if (bounds_left.contains(location)) {
			return "LEFT";
		}
		targetFigure.translateToAbsolute(bounds_right);
		if (bounds_right.contains(location)) {
			return "RIGHT";
		}
		targetFigure.translateToAbsolute(bounds_separator);
		if (bounds_separator.contains(location)) {
			return "SEPARATOR";
		}
		// Empty string, not null, so callers can call equals on the result.
		return "";

	}

	/**
	 * @see LayoutEditPolicy#getFeedbackLayer()
	 */
	@Override
	protected IFigure getFeedbackLayer() {
		// Feedback goes into the scaled layer so it follows the editor's zoom like the content
		// does.
		return getLayer(LayerConstants.SCALED_FEEDBACK_LAYER);
	}

	/**
	 * returns the mask management object for the current open view editor
	 */
	protected IMaskManagement getMaskManagement() {
		// Resolved from the active workbench editor on every call, not from the host part.
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
		IWorkbenchPart editorPart = workbenchWindow.getActivePage().getActiveEditor();
		return (IMaskManagement) editorPart.getAdapter(IMaskManagement.class);
	}

	/**
	 * @return the container widget instance for the current host object
	 */
	protected ContainerWidgetInstance getContainerWidgetInstance() {
		return (ContainerWidgetInstance) ((GraphicalEditPart) getHost()).getModel();
	}

	/**
	 * Not used; always returns null.
	 * 
	 * @param child
	 *            child EditPart
	 * @param constraint
	 *            constraint of the child
	 * @return null
	 */
	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		return null;
	}

	/**
	 * Returns a constraint based on the given point.
	 * 
	 * @param point
	 *            point
	 * @return constraint
	 */
	@Override
	protected Object getConstraintFor(Point point) {
		return point;
	}

	/**
	 * Returns a constraint based on the given Rectangle.
	 * 
	 * @param rect
	 *            rectangle
	 * @return constraint
	 */
	@Override
	protected Object getConstraintFor(Rectangle rect) {
		return rect;
	}

	/**
	 * Adds existing widget instances to the container.
	 * 
	 * @see LayoutEditPolicy#getAddCommand(Request)
	 * @param generic
	 *            Original request as made from the LayoutEditPolicy super class
	 */
	@Override
	protected Command getAddCommand(Request generic) {

		// is the operation valid in the current context?
		if (!isValidOperation())
			return UnexecutableCommand.INSTANCE;

		ChangeBoundsRequest request = (ChangeBoundsRequest) generic;

		List editParts = request.getEditParts();

		CompoundCommand command = new CompoundCommand();
		command.setDebugLabel("Add in ContainerWidgetInstanceXYLayoutEditPolicy");

		// Get the host's model
		GraphicalEditPart parentPart = (GraphicalEditPart) getHost();
		ContainerWidgetInstance parent = (ContainerWidgetInstance) parentPart.getModel();

		// Without an editor part there is no editor to give the project for the size
		// recalculation.
		if (!(parentPart instanceof AbstractWidgetInstancePart)) {
			return null;
		}
		AbstractViewEditEditor editor = ((AbstractWidgetInstancePart) parentPart).getEditor();

		for (int i = 0; i < editParts.size(); i++) {
			GraphicalEditPart childPart = (GraphicalEditPart) editParts.get(i);
			WidgetInstance child = (WidgetInstance) childPart.getModel();

			Point l = request.getLocation().getCopy();
			getHostFigure().translateToRelative(l);
			getHostFigure().translateToParent(l);
			l.translate(getHostFigure().getBounds().getLocation().getNegated());

			// The added child keeps its current resolution as its size.
			Rectangle bounds = new Rectangle(l.x, l.y, child.getResolution().getWidth(), child.getResolution()
					.getHeight());

			// preferred size recalculation
			recalculatePreferredSize(parent, child, command, editor);

			AddWidgetInstanceCommand addCommand = new AddWidgetInstanceCommand(getMaskManagement(), child, parent,
					bounds);
			command.add(addCommand);
		}

		return command.unwrap();
	}

	public Command getOrphanChildrenCommand(Request request) {
		List parts = ((GroupRequest) request).getEditParts();
		CompoundCommand result = new CompoundCommand();

		// Get the host's model
		if (!(getHost().getModel() instanceof ContainerWidgetInstance)) {
			return null;
		}
		ContainerWidgetInstance parent = (ContainerWidgetInstance) getHost().getModel();

		for (int i = 0; i < parts.size(); i++) {
			EditPart childEditPart = (EditPart) parts.get(i);

			// Children whose model is not a WidgetInstance are skipped.
			if (!(childEditPart.getModel() instanceof WidgetInstance)) {
				continue;
			}

			WidgetInstance child = (WidgetInstance) childEditPart.getModel();
			OrphanWidgetInstanceCommand orphan = new OrphanWidgetInstanceCommand(getMaskManagement(), child, parent);

			result.add(orphan);
		}

		return result.unwrap();

	}

	/**
	 * Returns a clone command for the supplied request.
	 * 
	 * @return <code>null</code> if the host model is not a container widget instance.
	 * @param request
	 *            the Clone request
	 */
	@Override
	protected Command getCloneCommand(ChangeBoundsRequest request) {
		if (!isValidOperation())
			return UnexecutableCommand.INSTANCE;
		if (!(getHost().getModel() instanceof ContainerWidgetInstance))
			return null;
		ContainerWidgetInstance parent = (ContainerWidgetInstance) getHost().getModel();
		CompoundCommand command = new CompoundCommand();
		command.setDebugLabel("Clone in ContainerWidgetInstanceBorderLayoutEditPolicy");
		Iterator i = request.getEditParts().iterator();
		GraphicalEditPart currPart = null;

		while (i.hasNext()) {
			currPart = (GraphicalEditPart) i.next();

			// Parts that are not widget instance parts are skipped and not cloned.
			if (!(currPart instanceof AbstractWidgetInstancePart)) {
				continue;
			}
			AbstractViewEditEditor editor = ((AbstractWidgetInstancePart) currPart).getEditor();

			WidgetInstance child = (WidgetInstance) currPart.getModel();

			Point l = request.getLocation().getCopy();
			getHostFigure().translateToRelative(l);
			getHostFigure().translateToParent(l);
			l.translate(getHostFigure().getBounds().getLocation().getNegated());

			Rectangle bounds = new Rectangle(l.x, l.y, child.getResolution().getWidth(), child.getResolution()
					.getHeight());

			// preferred size recalculation
			recalculatePreferredSize(parent, child, command, editor);

			CloneWidgetInstanceCommand cloneCmd = new CloneWidgetInstanceCommand(getMaskManagement(), child, parent,
					bounds);
			command.add(cloneCmd);

		}
		return command.unwrap();
	}

	/**
	 * Returns true if the operation should be valid.
	 * 
	 * @return boolean with validity of operation
	 */
	private boolean isValidOperation() {
		// Depends on state from the last showTargetFeedback: the target region and the show flags.
		// A request without prior feedback is rejected.
		if (targetRegion == null)
			return false;
		if (blockedRegions.contains(targetRegion))
			return false;

		if (targetRegion.equals("LEFT")) {
			return showLeft;
		}

		if (targetRegion.equals("RIGHT")) {
			return showRight;
		}

		if (targetRegion.equals("SEPARATOR")) {
			return showSeparator;
		}
		return false;
	}

	/**
	 * superclass method
	 */
	@Override
	public Command getCommand(Request request) {
		Command cmd = super.getCommand(request);
		return cmd;
	}

	/**
	 * feedback figure for one region of the split layout
	 */
	private class HighlightFigure extends RectangleFigure {

		Label infoLabel;
		Label regionLabel;
		String region;

		/**
		 * True when the region already holds a widget, which makes it red and never dark green.
		 */
		boolean isAlreadyInserted;

		public HighlightFigure(Rectangle bounds, String region, List<String> blockedRegions,
				boolean isAlreadyInserted, boolean isBasicLayout) {
			this.region = region;
			this.isAlreadyInserted = isAlreadyInserted;
			createHighlightFigure(bounds, region, blockedRegions, isAlreadyInserted, isBasicLayout);
		}

		private void createHighlightFigure(Rectangle bounds, String region, List<String> blockedRegions,
				boolean isAlreadyInserted, boolean isBasicLayout) {
			setBounds(bounds);
			setLayoutManager(new XYLayout());
			LineBorder border = new LineBorder();
			border.setColor(ColorConstants.darkBlue);
			border.setWidth(1);
			setBorder(border);

			// add text to the RegionFigure
			regionLabel = new Label(region);
			regionLabel.setForegroundColor(ColorConstants.black);
			// Blocked or occupied regions are drawn light red, free ones light green.
			if (blockedRegions.contains(region) || isAlreadyInserted) {
				setBackgroundColor(lightRed);
				// make the text visible on the red background
				regionLabel.setForegroundColor(ColorConstants.black);
			} else {
				setBackgroundColor(lightGreen2);
			}
			setFill(true);
			setOpaque(true);
			// region label in the middle of the rectangle
			regionLabel.setLabelAlignment(PositionConstants.CENTER);
			// The label covers the whole rectangle, so centre alignment places the text in the
			// middle of the region.
			regionLabel.setBounds(new Rectangle(1, 1, bounds.width, bounds.height));

			add(regionLabel, new Rectangle(1, 1, bounds.width, bounds.height));
			if (infoLabel != null) {
				add(infoLabel, new Rectangle(1, 15, bounds.width, bounds.height));
			}
		}

		/**
		 * Long label names could overwrite the edge of the rectangle. Test, if the label fits into the rectangle. If
		 * not, remove the label, so we show only the rectangle!
		 * 
		 * @return ''true'' if the label has been truncated
		 */
		public boolean removeLabelIfTruncated() {
			boolean truncatedregionLabel = regionLabel.isTextTruncated();
			if (truncatedregionLabel) {
				remove(regionLabel);
			}
			return truncatedregionLabel;
		}
	}

	/**
	 * Sets the preferred size and preferred columns attributes of a widget instance from its new bounds.
	 */
	@Override
	protected Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child, Object constraint) {
		CompoundCommand command = new CompoundCommand();

		if (child.getModel() instanceof WidgetInstance) {

			if (constraint instanceof Rectangle) {
				Rectangle rect = (Rectangle) constraint;
				WidgetInstance widgetInstance = (WidgetInstance) child.getModel();

				// Model format is "width, height", e.g. "200, 50".
				String value = rect.width + ", " + rect.height;
				Project project = getMaskManagement().getProject();
				Attribute attr = ViewEditCorePlugin.getDefault().getWidgetRegistry(project).getWidgetAttribute(
						widgetInstance.getWidgetId(), "PreferredSize");
				// For a composite widget, its own PreferredSize attribute takes precedence over
				// the registry one. The composite pool is the fallback when the instance has no
				// widget attached.
				if (widgetInstance instanceof CompositeWidgetInstance) {
					CompositeWidget compWidget = (CompositeWidget) ((CompositeWidgetInstance) widgetInstance)
							.getWidget();
					if (compWidget == null) {
						compWidget = ViewEditCorePlugin.getDefault().getCompositeWidgetPool().get(project.getName(),
								widgetInstance.getWidgetId());
					}
					if (compWidget != null) {
						for (Iterator iterator = compWidget.getAttributes().iterator(); iterator.hasNext();) {
							Attribute attribute = (Attribute) iterator.next();
							if (attribute.getName().equals("PreferredSize")) {
								attr = attribute;
								break;
							}
						}
					}
				}
				if (attr != null) {
					attr.setLayoutContainerNeeded(true);
					SetWidgetInstanceAttributeCommand setAttr = new SetWidgetInstanceAttributeCommand(getMaskManagement(),
							widgetInstance, attr, value);
					command.add(setAttr);
				}

				attr = ViewEditCorePlugin.getDefault().getWidgetRegistry(project).getWidgetAttribute(
						widgetInstance.getWidgetId(), "PreferredColumns");
				if (attr != null) {
					attr.setLayoutContainerNeeded(true);
					// One column per 8 pixels of width: 200 gives 25.
					value = String.valueOf(rect.width / 8);
					SetWidgetInstanceAttributeCommand setAttr = new SetWidgetInstanceAttributeCommand(getMaskManagement(),
							widgetInstance, attr, value);
					command.add(setAttr);
				}
				return command.unwrap();
			}

		}
		return null;
	}

	/**
	 * resizing of containers that are not editable is locked
	 */
	@Override
	protected Command getResizeChildrenCommand(ChangeBoundsRequest request) {
		List list = request.getEditParts();
		for (Object o : list) {
			// One non-editable container in the selection blocks the resize of the whole
			// selection.
			if (o instanceof ContainerWidgetInstancePart) {
				ContainerWidgetInstance cwi = (ContainerWidgetInstance) ((ContainerWidgetInstancePart) o).getModel();
				if (!cwi.isEditable()) {
					return UnexecutableCommand.INSTANCE;
				}
			}
		}
		return super.getResizeChildrenCommand(request);
	}

	/**
	 * PreferredSize recalculation of a child that is moved into the left or right region
	 * 
	 * @param container
	 * @param child
	 * @param command
	 * @param editor
	 */
	private void recalculatePreferredSize(ContainerWidgetInstance container, WidgetInstance child,
			CompoundCommand command, AbstractViewEditEditor editor) {
		String oldContraintValue = child.getLayoutConstraint();

		// get the value of the widget instance attribute
		String preferredSizeValue = getMaskManagement().getWidgetInstanceAttributeValue(child, "PreferredSize");

		// A child without a PreferredSize value is left unchanged.
		if (preferredSizeValue != null) {
			// get the attribute of the widget for the given child
			Attribute preferredSizeAttribute = ViewEditCorePlugin.getDefault().getWidgetRegistry(editor.getProject())
					.getWidgetAttribute(child.getWidgetId(), "PreferredSize");

			if (preferredSizeAttribute != null) {

				// get the attributeType registry
				IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault()
						.getAttributeTypeRegistry(editor.getProject());

				Object attributeTypeObject = null;

				// get the resolution attribute handler to convert the attribute value to
				// a dimension object
				IAttributeTypeHandler attributeTypeHandler = attributeTypeRegistry.getAttributeTypeHandler("resolution");
				// The "resolution" handler parses the value into a Dimension. Anything else skips
				// the clamp.
				if (attributeTypeHandler != null)
					attributeTypeObject = attributeTypeHandler.getAttributeObject(preferredSizeValue);

				if (attributeTypeObject != null && attributeTypeObject instanceof Dimension) {
					Dimension prefSizeDim = (Dimension) attributeTypeObject;

					// limit the preferred width to half of the container width when moving into left or right
					if (targetRegion.equals("LEFT") || targetRegion.equals("RIGHT")) {
						if (!"LEFT".equals(oldContraintValue) && !"RIGHT".equals(oldContraintValue)) {
							if (prefSizeDim.width > (container.getResolution().getWidth() / 2)) {
								// Changes the Dimension the handler returned, which is then turned
								// back into the model string.
								prefSizeDim.width = container.getResolution().getWidth() / 2;

								// create new string value of resized rectangle
								String newPreferredSizeValue = attributeTypeHandler
										.getAttributeObjectModelString(prefSizeDim);

								// create attribute change command
								SetWidgetInstanceAttributeCommand setPrefSizeCommand = new SetWidgetInstanceAttributeCommand(
										getMaskManagement(), child, preferredSizeAttribute, newPreferredSizeValue);

								command.add(setPrefSizeCommand);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * disables the statusline when a widget is dragged
	 */
	private void disableStatusline() {
		IActionBars bars = ((AbstractWidgetInstancePart) getHost()).getEditor().getEditorSite().getActionBars();

		IStatusLineManager statusLineManager = bars.getStatusLineManager();

		if (getHost() instanceof AbstractWidgetInstancePart) {
			if (statusLineManager instanceof SubStatusLineManager) {
				SubStatusLineManager sub = (SubStatusLineManager) statusLineManager;

				// Clears the current message while a drag shows feedback.
				statusLineManager.setMessage("");
				sub.setVisible(true);
			}
		}
	}

	/**
	 * Replaces the list reference. Regions are matched by the same names as the layout
	 * constraints: LEFT, RIGHT, SEPARATOR.
	 */
	public void setBlockedRegions(List<String> blockedRegions) {
		this.blockedRegions = blockedRegions;
	}
}
