/*
 * Provides GEF edit-policy behaviour for a container whose children go into named regions rather
 * than free positions: TOP, a small TITLE_RIGHT corner, LEFT, RIGHT, a middle SEPARATOR,
 * SEPARATOR_TOP, SEPARATOR_BOTTOM and BOTTOM. While a drag such as a create, move, add or clone
 * hovers over the host, showTargetFeedback lays out eight coloured region figures from the
 * container size and the PercentLeft/PercentRight layout attributes. It records the region under
 * the pointer in targetRegion, together with a free/occupied flag for each region. The command
 * methods GEF calls afterwards read that shared state, so they depend on feedback having been
 * computed for the same drag. Commands are built against the active editor's mask management, and
 * resizes become PreferredSize and PreferredColumns attribute updates.
 */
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
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class CWIMultiSplitLayoutEditPolicy extends ConstrainedLayoutEditPolicy {
	
	/**
	 * feedback figures
	 */
	private HighlightFigure highlightedTargetRegion;
	/**
	 * Each region figure is rebuilt on every highlightTargetRegion call and reset to null by
	 * removeTargetRegionHighlight, so a non-null field means that figure currently sits in the
	 * feedback layer.
	 */
	private HighlightFigure highlightedTargetRegion_top;
	private HighlightFigure highlightedTargetRegion_bottom;
	private HighlightFigure highlightedTargetRegion_right;
	private HighlightFigure highlightedTargetRegion_left;
	private HighlightFigure highlightedTargetRegion_separatorTop;
	private HighlightFigure highlightedTargetRegion_separatorMiddle;
	private HighlightFigure highlightedTargetRegion_separatorBottom;
	private HighlightFigure highlightedTargetRegion_topTitleRight;
	private RectangleFigure selectionBorderFigure;

	/**
	 * Names of regions that never accept a drop; both isValidOperation and HighlightFigure check
	 * membership here, so the list must not be null.
	 */
	private List<String> blockedRegions = new LinkedList<String>();
	
	/**
	 * Region under the pointer from the last highlight pass: null before any feedback, the empty
	 * string when the pointer is in no region, otherwise one of the eight region names. The
	 * command methods read it, so its value always belongs to the most recent showTargetFeedback
	 * call.
	 */
	String targetRegion;
	/**
	 * Host figure used by findTargetRegion to turn region bounds into absolute coordinates; it is
	 * set in showTargetFeedback before any region lookup.
	 */
	private IFigure targetFigure;
	/**
	 * Each show flag is true while no child holds that region's constraint; isValidOperation
	 * treats true as "region is free".
	 */
	private boolean showTop;
	private boolean showLeft;
	private boolean showRight;
	private boolean showBottom;
	private boolean showSeparatorTop;
	private boolean showSeparatorMiddle;
	private boolean showSeparatorBottom;
	private boolean showTopTitleRight;

	// Custom colors
	Color lightGreen2 = new Color(null, 200, 245, 205);
	/**
	 * lightRed marks blocked or occupied regions, lightGreen2 free ones, and darkGreen the free
	 * region under the pointer.
	 */
	Color lightRed = new Color(null, 235, 160, 170);
	Color darkGreen = new Color(null, 130, 235, 150);
	/**
	 * @see EditPolicy#eraseTargetFeedback(org.eclipse.gef.Request)
	 */
	public void eraseTargetFeedback(Request request) {
		// Taking down every region figure at once also clears the field references, so the next
		// highlight pass starts from an empty feedback layer.
		removeTargetRegionHighlight();
	}

	/**
	 * @see EditPolicy#showTargetFeedback(org.eclipse.gef.Request)
	 */
	
	public void showTargetFeedback(Request request) {
		// Clears the status line message on every feedback update, which happens repeatedly while
		// the pointer moves.
		disableStatusline();
		boolean isBasicLayout = false;
		// The host model is read as a WidgetInstance; its position and resolution give the model
		// size that the regions are laid out in.
		WidgetInstance wi = (WidgetInstance) ((GraphicalEditPart) getHost()).getModel();
		if (wi instanceof BasicLayout) {
			isBasicLayout = true;
		}
		if (request instanceof CreateRequest && isBasicLayout) {
			CreateRequest createRequest = (CreateRequest) request;
			// For a BasicLayout host, a create pointer whose x or y plus one reaches the model
			// width or height gets no feedback; for example, with width 300 a pointer at x=299
			// gives 300 >= 300, so the old figures are erased and nothing new is drawn.
			if (createRequest.getLocation().x + 1 >= wi.getResolution().getWidth()
					|| createRequest.getLocation().y + 1 >= wi.getResolution().getHeight()) {
				eraseTargetFeedback(request);
				return;
			}
		}
		// Only drag-style requests produce region feedback; any other request type leaves the
		// current figures as they are.
		if (request.getType().equals(RequestConstants.REQ_MOVE) || request.getType().equals(RequestConstants.REQ_MOVE_CHILDREN)
				|| request.getType().equals(RequestConstants.REQ_ADD) || request.getType().equals(RequestConstants.REQ_CLONE)
				|| request.getType().equals(RequestConstants.REQ_CONNECTION_START)
				|| request.getType().equals(RequestConstants.REQ_CONNECTION_END)
				|| request.getType().equals(RequestConstants.REQ_CREATE)) {

			targetFigure = ((GraphicalEditPart) getHost()).getFigure();
			// Only the width and height of this rectangle are used below; the x and y handed on
			// come from the host figure's bounds instead.
			Rectangle bounds = new Rectangle(wi.getPosition().getX(), wi.getPosition().getY(), wi.getResolution().getWidth(), wi
					.getResolution().getHeight());

			if (request instanceof GroupRequest) {
				// ChangeBoundsRequest is a GroupRequest, which is why a move, add or clone request
				// is cast to it here to reach the location and edit parts.
				ChangeBoundsRequest groupReqest = ((ChangeBoundsRequest) request);
				List editParts = groupReqest.getEditParts();
				Point location = groupReqest.getLocation();

				IFigure hostFigure = ((GraphicalEditPart) getHost()).getFigure();
				Rectangle r = hostFigure.getBounds().getCopy();
				// With no dragged parts there is nothing to place, so no highlight is drawn.
				if (editParts.size() > 0)
					highlightTargetRegion(location, r.x, r.y, bounds.width, bounds.height, isBasicLayout);
			}

			if (request instanceof CreateRequest) {
				Point location = ((CreateRequest) request).getLocation();
				IFigure figure = ((GraphicalEditPart) getHost()).getFigure();
				Rectangle r = figure.getBounds().getCopy();
				// Create requests always get a highlight, laid out in the host figure's coordinate
				// space at the figure's own origin.
				highlightTargetRegion(location, r.x, r.y, bounds.width, bounds.height, isBasicLayout);
			}
		}
	}

	/**
	 * @see ConstrainedLayoutEditPolicy#createChildEditPolicy(EditPart)
	 */
	protected EditPolicy createChildEditPolicy(EditPart child) {
		// Children receive no edit policy from this layout policy.
		return null;
	}

	/**
	 * @see LayoutEditPolicy#getCreateCommand(CreateRequest)
	 */
	protected Command getCreateCommand(CreateRequest request) {
		// isValidOperation reads targetRegion and the show flags left by the last
		// showTargetFeedback call, so a create outside a free, unblocked region yields no command.
		if (!isValidOperation())
			return null;

		CompoundCommand command = new CompoundCommand();
		ContainerWidgetInstance container = null;
		
		// A missing object type gives an explicitly unexecutable command, while any type other
		// than WidgetInstance returns null so this policy contributes nothing.
		if (request.getNewObjectType() == null) {
			return UnexecutableCommand.INSTANCE;
		}
		
		if (!request.getNewObjectType().equals(WidgetInstance.class)) {
			return null;
		}
		if (getHost().getModel() instanceof ContainerWidgetInstance) {
			container = (ContainerWidgetInstance) getHost().getModel();
		}
		
		if (container != null) {
			IMaskManagement mm = getMaskManagement();			
			
			// The pointer is converted from absolute to host-relative coordinates, moved into the
			// parent's space, and then shifted by the host's own location, giving a point measured
			// from the host figure's top-left corner.
			Point l = request.getLocation().getCopy();
			getHostFigure().translateToRelative(l);
			getHostFigure().translateToParent(l);
			l.translate(getHostFigure().getBounds().getLocation().getNegated());
			// A 1x1 rectangle only carries the drop point; the created widget's real size is not
			// decided here.
			Rectangle bounds = new Rectangle(l.x, l.y, 1, 1);
			
			CreateWidgetInstanceCommand createCommand = new CreateWidgetInstanceCommand(
					mm, container, (Widget) request.getNewObject(), bounds); 
			command.add(createCommand);
		}
		// unwrap returns the single create command directly, or an unexecutable command when
		// nothing was added because the host model is not a container.
		return command.unwrap();
	}
	
	/**
	 * get move the children command
	 * @param request request
	 */
	protected Command getMoveChildrenCommand(Request request) {
		// Moves are resolved by region, not by position, so only the target region and the child's
		// current constraint matter.
		ChangeBoundsRequest changeBoundsRequest = (ChangeBoundsRequest) request;
		List editParts = changeBoundsRequest.getEditParts();

		// Moving several parts at once is not supported because one region can take only one
		// child.
		if (editParts.size() > 1)
			return null;

		// A drop outside every region leaves targetRegion empty, and no move command is produced.
		if (targetRegion != null && !targetRegion.equals("")) {

			CompoundCommand command = new CompoundCommand();
			command.setDebugLabel("getMoveChildrenCommand in ContainerWidgetInstanceBorderLayoutEditPolicy");//$NON-NLS-1$

			for (int i = 0; i < editParts.size(); i++) {
				GraphicalEditPart childPart = (GraphicalEditPart) editParts.get(i);
				if (childPart instanceof AbstractWidgetInstancePart) {
					AbstractViewEditEditor editor = ((AbstractWidgetInstancePart) childPart).getEditor();
					WidgetInstance child = (WidgetInstance) childPart.getModel();
					ContainerWidgetInstance container = ((ContainerWidgetInstancePart) getHost()).getModel();

					String oldContraintValue = child.getLayoutConstraint();
					// The preferred-size cap is added before the constraint change so both end up
					// in the same compound command; it only has effect when the child enters LEFT
					// or RIGHT from elsewhere.
					recalculatePreferredSize(container, child, command, editor);

					// When the child stays in its own region, no validity check is made (its own
					// occupancy would fail it) and no constraint command is added; with no size
					// cap either, unwrap of the empty compound gives an unexecutable command.
					if (!targetRegion.equals(oldContraintValue)) {
						// another region takes the child only when it is free and not blocked
						if (!isValidOperation())
							return UnexecutableCommand.INSTANCE;
						// The move is expressed purely as a new layout-constraint value equal to
						// the target region name.
						SetWidgetInstanceLayoutConstraint_ModelValueCommand moveCommand = new SetWidgetInstanceLayoutConstraint_ModelValueCommand(
								getMaskManagement(), child, targetRegion);
						command.add(moveCommand);
					}
				}

			}
			return command.unwrap();
		}
		return null;
	}
	
	private void highlightTargetRegion(Point location, int xPos, int yPos, int width, int height, boolean isBasicLayout) {

		// Old figures are taken down first so that repeated calls during one drag never stack
		// feedback.
		this.removeTargetRegionHighlight();
		ContainerWidgetInstance container = getContainerWidgetInstance();

		// All regions start as free; the child scan below clears the flag for each constraint it
		// finds.
		showTop = true;
		showLeft = true;
		showRight = true;
		showBottom = true;
		showSeparatorTop = true;
		showSeparatorMiddle = true;
		showSeparatorBottom = true;
		showTopTitleRight = true;

		// width ratio of the left and right region, taken from the layout attributes
		int ratio_left = 50;
		int ratio_right = 50;
		LayoutInstance layout = container.getLayout();
		if (layout != null) {
			String ratio = (String) layout.getAttributeValues().get("PercentLeft");
			if (ratio == null)
				ratio = (String) layout.getDefaultAttributeValues().get("PercentLeft");
			try {
				// A missing or non-numeric PercentLeft leaves the default of 50; PercentRight is
				// handled the same way below.
				ratio_left = Integer.parseInt(ratio);
			} catch (Exception ex) {
				// ignore
			}
			ratio = (String) layout.getAttributeValues().get("PercentRight");
			if (ratio == null)
				ratio = (String) layout.getDefaultAttributeValues().get("PercentRight");
			try {
				ratio_right = Integer.parseInt(ratio);
			} catch (Exception ex) {
				// ignore
			}
		}
		
		// calculate the widths of the left, right and middle separator figure
		int width_left = width * ratio_left / (ratio_left + ratio_right) - 3;
		int width_right = width * ratio_right / (ratio_left + ratio_right) - 3;
		int width_sepMiddle = width - width_right - width_left;

		// calculate the x positions of the east and center figure
		int xPos_east = width - width_right;
		int xPos_center = width - width_right - width_sepMiddle;

		// Example with height 160: top and bottom take 40 each, separators min(20, 8) = 8 each,
		// and the middle gets 160 - 80 - 16 = 64.
		int height_top = height / 4;
		int height_bottom = height / 4;
		int height_sepTopBottom = Math.min(height / 8, 8);
		int height_middle = height - height_top - height_bottom - 2 * height_sepTopBottom;

		// position of top, middle and bottom
		int yPosSepTop = yPos + height_top;
		int yPosMiddle = yPos + height_top + height_sepTopBottom;
		int yPosSepBot = yPos + height_top + height_sepTopBottom + height_middle;
		int yPosBottom = yPos + height_top + 2 * height_sepTopBottom + height_middle;

		WidgetInstance wi_top = null;
		WidgetInstance wi_left = null;
		WidgetInstance wi_right = null;
		WidgetInstance wi_bottom = null;
		WidgetInstance wi_separator_top = null;
		WidgetInstance wi_separator_middle = null;
		WidgetInstance wi_separator_bottom = null;
		WidgetInstance wi_topTitleRight = null;

		// check if child exists
		for (Iterator iterator = container.getWidgetInstances().iterator(); iterator.hasNext();) {
			WidgetInstance wi = (WidgetInstance) iterator.next();
			String constraint = wi.getLayoutConstraint();
			if ("TOP".equals(constraint)) {
				showTop = false;
				wi_top = wi;
			} else if ("LEFT".equals(constraint)) {
				showLeft = false;
				wi_left = wi;
			} else if ("RIGHT".equals(constraint)) {
				showRight = false;
				wi_right = wi;
			} else if ("BOTTOM".equals(constraint)) {
				showBottom = false;
				wi_bottom = wi;
			} else if ("SEPARATOR_TOP".equals(constraint)) {
				showSeparatorTop = false;
				wi_separator_top = wi;
			} else if ("SEPARATOR".equals(constraint)) {
				showSeparatorMiddle = false;
				wi_separator_middle = wi;
			} else if ("SEPARATOR_BOTTOM".equals(constraint)) {
				showSeparatorBottom = false;
				wi_separator_bottom = wi;
			} else if ("TITLE_RIGHT".equals(constraint)) {
				showTopTitleRight = false;
				wi_topTitleRight = wi;
			}
		}

		// bounds of the figures
		Rectangle bounds_top = new Rectangle(xPos, 	yPos, width, height_top);
		// The title corner is a fixed 40x10 area inside the top-right of the TOP region;
		// findTargetRegion tests it first so it wins where the two overlap.
		Rectangle bounds_topTitleRight = new Rectangle(xPos + width - 40, yPos, 40, 10);
		Rectangle bounds_separator_top = new Rectangle(xPos, yPosSepTop, width, height_sepTopBottom);
		Rectangle bounds_left = new Rectangle(xPos, yPosMiddle, width_left, height_middle);
		Rectangle bounds_right = new Rectangle(xPos + xPos_east, yPosMiddle, width_right, height_middle);
		Rectangle bounds_separator_middle = new Rectangle(xPos + xPos_center, 	yPosMiddle, width_sepMiddle, height_middle);
		Rectangle bounds_separator_bottom = new Rectangle(xPos, yPosSepBot, width, height_sepTopBottom);
		Rectangle bounds_bottom = new Rectangle(xPos, yPosBottom, width, height_bottom);

		// The occupied flag passed in is the inverse of the show flag, so the figure starts red
		// when the region is taken or blocked and light green otherwise.
		highlightedTargetRegion_top = new HighlightFigure(bounds_top, "TOP", blockedRegions, !showTop, isBasicLayout);
		highlightedTargetRegion_right = new HighlightFigure(bounds_right, "RIGHT", blockedRegions, !showRight, isBasicLayout);
		highlightedTargetRegion_left = new HighlightFigure(bounds_left, "LEFT", blockedRegions, !showLeft, isBasicLayout);
		highlightedTargetRegion_bottom = new HighlightFigure(bounds_bottom, "BOTTOM", blockedRegions, !showBottom, isBasicLayout);
		highlightedTargetRegion_separatorTop = new HighlightFigure(bounds_separator_top, "SEPARATOR_TOP", blockedRegions,
				!showSeparatorTop, isBasicLayout);
		highlightedTargetRegion_separatorMiddle = new HighlightFigure(bounds_separator_middle, "SEPARATOR", blockedRegions,
				!showSeparatorMiddle, isBasicLayout);
		highlightedTargetRegion_separatorBottom = new HighlightFigure(bounds_separator_bottom, "SEPARATOR_BOTTOM", blockedRegions,
				!showSeparatorBottom, isBasicLayout);
		highlightedTargetRegion_topTitleRight = new HighlightFigure(bounds_topTitleRight, "TITLE_RIGHT", blockedRegions,
				!showTopTitleRight, isBasicLayout);

		// find correct target region
		targetRegion = findTargetRegion(location, highlightedTargetRegion_top, highlightedTargetRegion_left,
				highlightedTargetRegion_right, highlightedTargetRegion_bottom, highlightedTargetRegion_separatorTop,
				highlightedTargetRegion_separatorMiddle, highlightedTargetRegion_separatorBottom,
				highlightedTargetRegion_topTitleRight);

		// An empty targetRegion matches no branch, so highlightedTargetRegion stays null from the
		// earlier removal and nothing is emphasised.
		if (targetRegion.equals("TITLE_RIGHT"))
			highlightedTargetRegion = highlightedTargetRegion_topTitleRight;
		else if (targetRegion.equals("TOP"))
			highlightedTargetRegion = highlightedTargetRegion_top;
		else if (targetRegion.equals("LEFT"))
			highlightedTargetRegion = highlightedTargetRegion_left;
		else if (targetRegion.equals("RIGHT"))
			highlightedTargetRegion = highlightedTargetRegion_right;
		else if (targetRegion.equals("BOTTOM"))
			highlightedTargetRegion = highlightedTargetRegion_bottom;
		else if (targetRegion.equals("SEPARATOR_TOP"))
			highlightedTargetRegion = highlightedTargetRegion_separatorTop;
		else if (targetRegion.equals("SEPARATOR"))
			highlightedTargetRegion = highlightedTargetRegion_separatorMiddle;
		else if (targetRegion.equals("SEPARATOR_BOTTOM"))
			highlightedTargetRegion = highlightedTargetRegion_separatorBottom;

		if (highlightedTargetRegion != null) {
			highlightedTargetRegion.setFill(true);
			// Only a free, unblocked region under the pointer turns dark green; a blocked or
			// occupied one stays filled with the red set in its constructor.
			if (!blockedRegions.contains(targetRegion) && !highlightedTargetRegion.isAlreadyInserted)
				highlightedTargetRegion.setBackgroundColor(darkGreen);
		}

		// regions already holding a container are not shown
		if (showTop || !(wi_top instanceof ContainerWidgetInstance)) {
			addFeedback(highlightedTargetRegion_top);
			// Truncation is tested after addFeedback, once the figure sits in the feedback layer
			// and can measure its label text there.
			highlightedTargetRegion_top.removeLabelIfTruncated();
		} else {
			highlightedTargetRegion_top = null;
		}

		if (showRight || !(wi_right instanceof ContainerWidgetInstance)) {
			addFeedback(highlightedTargetRegion_right);
			highlightedTargetRegion_right.removeLabelIfTruncated();
		} else {
			highlightedTargetRegion_right = null;
		}

		if (showLeft || !(wi_left instanceof ContainerWidgetInstance)) {
			addFeedback(highlightedTargetRegion_left);
			highlightedTargetRegion_left.removeLabelIfTruncated();
		} else {
			highlightedTargetRegion_left = null;
		}

		if (showBottom || !(wi_bottom instanceof ContainerWidgetInstance)) {
			addFeedback(highlightedTargetRegion_bottom);
			highlightedTargetRegion_bottom.removeLabelIfTruncated();
		} else {
			highlightedTargetRegion_bottom = null;
		}

		if (showSeparatorTop || !(wi_separator_top instanceof ContainerWidgetInstance)) {
			addFeedback(highlightedTargetRegion_separatorTop);
			highlightedTargetRegion_separatorTop.removeLabelIfTruncated();
		} else {
			highlightedTargetRegion_separatorTop = null;
		}

		if (showSeparatorMiddle || !(wi_separator_middle instanceof ContainerWidgetInstance)) {
			addFeedback(highlightedTargetRegion_separatorMiddle);
			highlightedTargetRegion_separatorMiddle.removeLabelIfTruncated();
		} else {
			highlightedTargetRegion_separatorMiddle = null;
		}

		if (showSeparatorBottom || !(wi_separator_bottom instanceof ContainerWidgetInstance)) {
			addFeedback(highlightedTargetRegion_separatorBottom);
			highlightedTargetRegion_separatorBottom.removeLabelIfTruncated();
		} else {
			highlightedTargetRegion_separatorBottom = null;
		}

		if (showTopTitleRight || !(wi_topTitleRight instanceof ContainerWidgetInstance)) {
			addFeedback(highlightedTargetRegion_topTitleRight);
			highlightedTargetRegion_topTitleRight.removeLabelIfTruncated();
		} else {
			highlightedTargetRegion_topTitleRight = null;
		}

		if (selectionBorderFigure != null)
			addFeedback(selectionBorderFigure);
	}

	/**
	 * Every non-null figure is removed from the feedback layer before all references are cleared;
	 * clearing first would leave the figures on screen.
	 */
	private void removeTargetRegionHighlight() {
		if (highlightedTargetRegion_top != null)
			removeFeedback(highlightedTargetRegion_top);
		if (highlightedTargetRegion_right != null)
			removeFeedback(highlightedTargetRegion_right);
		if (highlightedTargetRegion_left != null)
			removeFeedback(highlightedTargetRegion_left);
		if (highlightedTargetRegion_bottom != null)
			removeFeedback(highlightedTargetRegion_bottom);
		if (highlightedTargetRegion_separatorTop != null)
			removeFeedback(highlightedTargetRegion_separatorTop);
		if (highlightedTargetRegion_separatorMiddle != null)
			removeFeedback(highlightedTargetRegion_separatorMiddle);
		if (highlightedTargetRegion_separatorBottom != null)
			removeFeedback(highlightedTargetRegion_separatorBottom);
		if (highlightedTargetRegion_topTitleRight != null)
			removeFeedback(highlightedTargetRegion_topTitleRight);
		if (selectionBorderFigure != null)
			removeFeedback(selectionBorderFigure);
		highlightedTargetRegion_top = null;
		highlightedTargetRegion_left = null;
		highlightedTargetRegion_right = null;
		highlightedTargetRegion_bottom = null;
		highlightedTargetRegion_separatorTop = null;
		highlightedTargetRegion_separatorMiddle = null;
		highlightedTargetRegion_separatorBottom = null;
		highlightedTargetRegion_topTitleRight = null;
		highlightedTargetRegion = null;
		selectionBorderFigure = null;
	}

	private String findTargetRegion(Point location, IFigure highlightedTargetRegion_top, IFigure highlightedTargetRegion_left,
			IFigure highlightedTargetRegion_right, IFigure highlightedTargetRegion_bottom, IFigure highlightedTargetRegion_septop,
			IFigure highlightedTargetRegion_sepmiddle, IFigure highlightedTargetRegion_sepbottom,
			IFigure highlightedTargetRegion_titletop) {
		// Region bounds are in the host figure's local coordinates; copies are translated so the
		// originals stay unchanged.
		Rectangle bounds_top = highlightedTargetRegion_top.getBounds().getCopy();
		Rectangle bounds_left = highlightedTargetRegion_left.getBounds().getCopy();
		Rectangle bounds_right = highlightedTargetRegion_right.getBounds().getCopy();
		Rectangle bounds_bottom = highlightedTargetRegion_bottom.getBounds().getCopy();
		Rectangle bounds_septop = highlightedTargetRegion_septop.getBounds().getCopy();
		Rectangle bounds_sepmiddle = highlightedTargetRegion_sepmiddle.getBounds().getCopy();
		Rectangle bounds_sepbottom = highlightedTargetRegion_sepbottom.getBounds().getCopy();
		Rectangle bounds_titletop = highlightedTargetRegion_titletop.getBounds().getCopy();

		// The request location is absolute, so each rectangle is translated to absolute
		// coordinates before the containment test.
		targetFigure.translateToAbsolute(bounds_titletop);
		// The order of tests sets priority where rectangles overlap: TITLE_RIGHT, then TOP, LEFT,
		// RIGHT, BOTTOM and the three separators.
		if (bounds_titletop.contains(location)) {
			return "TITLE_RIGHT";
		}
		targetFigure.translateToAbsolute(bounds_top);
		if (bounds_top.contains(location)) {
			return "TOP";
		}

		targetFigure.translateToAbsolute(bounds_left);
		if (bounds_left.contains(location)) {
			return "LEFT";
		}

		targetFigure.translateToAbsolute(bounds_right);
		if (bounds_right.contains(location)) {
			return "RIGHT";
		}

		targetFigure.translateToAbsolute(bounds_bottom);
		if (bounds_bottom.contains(location)) {
			return "BOTTOM";
		}

		targetFigure.translateToAbsolute(bounds_septop);
		if (bounds_septop.contains(location)) {
			return "SEPARATOR_TOP";
		}

		targetFigure.translateToAbsolute(bounds_sepmiddle);
		if (bounds_sepmiddle.contains(location)) {
			return "SEPARATOR";
		}

		targetFigure.translateToAbsolute(bounds_sepbottom);
		if (bounds_sepbottom.contains(location)) {
			return "SEPARATOR_BOTTOM";
		}

		// The empty string means the pointer lies in no region; callers treat it as "no target".
		return "";
	}

	@Override
	protected IFigure getFeedbackLayer() {
		// Feedback goes into GEF's scaled feedback layer, so the region figures follow the
		// editor's zoom like the host figure.
		return getLayer("Scaled Feedback Layer"); //$NON-NLS-1$	
	}

	protected IMaskManagement getMaskManagement() {
		// XXX cast is not so good...
	
		final IWorkbench workbench = PlatformUI.getWorkbench();
		// The mask management comes from whichever editor is active in the active workbench
		// window, so it is only the right one while this policy's editor has focus.
		final IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
		final IWorkbenchPart editorPart = workbenchWindow.getActivePage().getActiveEditor();
		// getAdapter returns null when the editor does not offer IMaskManagement.
		return (IMaskManagement) editorPart.getAdapter(IMaskManagement.class);
	}

	protected ContainerWidgetInstance getContainerWidgetInstance() {
		// Callers such as highlightTargetRegion expect the host model to be a
		// ContainerWidgetInstance; any other model fails this cast.
		return (ContainerWidgetInstance) ((GraphicalEditPart) getHost()).getModel();
	}

	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		// Changing a child's constraint without a request produces no command; resizes go through
		// the request-based overload further down.
		return null;
	}
	
	@Override
	protected Object getConstraintFor(Point p) {
		// Points and rectangles are passed through as the constraint, and the overload below turns
		// a rectangle into attribute values.
		return p;
	}

	@Override
	protected Object getConstraintFor(Rectangle rect) {
		return rect;
	}

	protected Command getAddCommand(Request generic) {
		// An add into a blocked or occupied region is refused with an unexecutable command rather
		// than null, so GEF shows the drop as not allowed.
		if (!isValidOperation())
			return UnexecutableCommand.INSTANCE;
		ChangeBoundsRequest request = (ChangeBoundsRequest) generic;
		List editParts = request.getEditParts();

		CompoundCommand command = new CompoundCommand();
		command.setDebugLabel("Add in ContainerWidgetInstanceXYLayoutEditPolicy");//$NON-NLS-1$

		GraphicalEditPart parentPart = (GraphicalEditPart) getHost();

		ContainerWidgetInstance parent = (ContainerWidgetInstance) parentPart.getModel();
		if (!(parentPart instanceof AbstractWidgetInstancePart)) {
			return null;
		}
		AbstractViewEditEditor editor = ((AbstractWidgetInstancePart) parentPart).getEditor();

		// Every added child gets the same pointer-based location, each sized from its own model
		// resolution.
		for (int i = 0; i < editParts.size(); i++) {
			GraphicalEditPart childPart = (GraphicalEditPart) editParts.get(i);
			WidgetInstance child = (WidgetInstance) childPart.getModel();

			// add the the widget instance at the mouse position
			Point l = request.getLocation().getCopy();
			getHostFigure().translateToRelative(l);
			getHostFigure().translateToParent(l);
			// Same conversion as in getCreateCommand: absolute pointer to a point measured from
			// the host figure's top-left corner.
			l.translate(getHostFigure().getBounds().getLocation().getNegated());
			Rectangle bounds = new Rectangle(l.x, l.y, child.getResolution().getWidth(), child.getResolution().getHeight());

			// The size cap is queued before the add so both go into one compound command.
			recalculatePreferredSize(parent, child, command, editor);

			AddWidgetInstanceCommand addCommand = new AddWidgetInstanceCommand(getMaskManagement(), child, parent, bounds);
			command.add(addCommand);
		}

		return command.unwrap();
	}

	public Command getOrphanChildrenCommand(Request request) {
		// Orphaning does not look at regions; it detaches each child whose model is a
		// WidgetInstance from this container.
		List parts = ((GroupRequest) request).getEditParts();
		CompoundCommand result = new CompoundCommand();
		// Unwrap the real model
		if (!(getHost().getModel() instanceof ContainerWidgetInstance))
			return null;
		ContainerWidgetInstance parent = (ContainerWidgetInstance) getHost().getModel();
		for (int i = 0; i < parts.size(); i++) {
			EditPart childEditPart = (EditPart) parts.get(i);
			// Parts with other model types are skipped instead of failing the whole request.
			if (!(childEditPart.getModel() instanceof WidgetInstance))
				continue;
			WidgetInstance child = (WidgetInstance) childEditPart.getModel();
			OrphanWidgetInstanceCommand orphan = new OrphanWidgetInstanceCommand(getMaskManagement(), child, parent);
			result.add(orphan);
		}
		return result.unwrap();
	}
	
	protected Command getCloneCommand(ChangeBoundsRequest request) {
		// As with add, cloning into a region that is not free is shown as not allowed.
		if (!isValidOperation())
			return UnexecutableCommand.INSTANCE;
		if (!(getHost().getModel() instanceof ContainerWidgetInstance))
			return null;
		ContainerWidgetInstance parent = (ContainerWidgetInstance) getHost().getModel();
		CompoundCommand command = new CompoundCommand();
		command.setDebugLabel("Clone in ContainerWidgetInstanceBorderLayoutEditPolicy");//$NON-NLS-1$
		Iterator i = request.getEditParts().iterator();
		GraphicalEditPart currPart = null;
		while (i.hasNext()) {

			currPart = (GraphicalEditPart) i.next();
			// Parts that are not widget instance parts are skipped because their editor is needed
			// for the size calculation.
			if (!(currPart instanceof AbstractWidgetInstancePart))
				continue;
			AbstractViewEditEditor editor = ((AbstractWidgetInstancePart) currPart).getEditor();
			
			WidgetInstance child = (WidgetInstance) currPart.getModel();
			// add the clone to the widget instance at the mouse position
			Point l = request.getLocation().getCopy();
			getHostFigure().translateToRelative(l);
			getHostFigure().translateToParent(l);
			l.translate(getHostFigure().getBounds().getLocation().getNegated());
			// The clone is placed at the pointer with the source child's resolution as its size.
			Rectangle bounds = new Rectangle(l.x, l.y, child.getResolution().getWidth(), child.getResolution().getHeight());

			recalculatePreferredSize(parent, child, command, editor);
			
			CloneWidgetInstanceCommand cloneCmd = new CloneWidgetInstanceCommand(getMaskManagement(), child, parent, bounds);
			command.add(cloneCmd);
		}
		return command.unwrap();
	}

	/**
	 * Yields true only for a known region name that is not in blockedRegions and whose show flag
	 * is still true; null, the empty string and unknown names all give false.
	 */
	private boolean isValidOperation() {

		// only a region that is neither blocked nor already occupied accepts a drop

		if (targetRegion == null)
			return false;

		// The blocked check comes before the occupancy check, so a blocked region is refused even
		// when it is empty.
		if (blockedRegions.contains(targetRegion))
			return false;

		if (targetRegion.equals("TITLE_RIGHT")) {
			return showTopTitleRight;
		} else if (targetRegion.equals("TOP")) {
			return showTop;
		} else if (targetRegion.equals("LEFT")) {
			return showLeft;
		} else if (targetRegion.equals("RIGHT")) {
			return showRight;
		} else if (targetRegion.equals("BOTTOM")) {
			return showBottom;
		} else if (targetRegion.equals("SEPARATOR_TOP")) {
			return showSeparatorTop;
		} else if (targetRegion.equals("SEPARATOR")) {
			return showSeparatorMiddle;
		} else if (targetRegion.equals("SEPARATOR_BOTTOM")) {
			return showSeparatorBottom;
		}

		return false;
	}
	
	@Override
	public Command getCommand(Request request) {
		// Delegates unchanged to the standard GEF dispatch, which routes each request type to the
		// get...Command methods here.
		return super.getCommand(request);
	}
	
	public void setBlockedRegions(List<String> blockedRegions) {
		// The list is stored as given; later changes to it take effect at the next highlight pass
		// and the next validity check.
		this.blockedRegions = blockedRegions;
	}

	/**
	 * Coloured rectangle for one region, labelled with the region name and tinted by whether it
	 * may take a drop.
	 */
	private class HighlightFigure extends RectangleFigure {

		Label infoLabel;
		Label regionLabel;
		String region;
		boolean isAlreadyInserted;

		public HighlightFigure(Rectangle bounds, String region, List<String> blockedRegions, boolean isAlreadyInserted, boolean isBasicLayout) {
			super();
			this.region = region;
			// isAlreadyInserted is kept so highlightTargetRegion can tell whether the region under
			// the pointer may turn dark green.
			this.isAlreadyInserted = isAlreadyInserted;
			createHighlightFigure(bounds, region, blockedRegions, isAlreadyInserted, isBasicLayout);
		}

		private void createHighlightFigure(Rectangle bounds, String region, List<String> blockedRegions, boolean isAlreadyInserted, boolean isBasicLayout) {
			this.setBounds(bounds);
			// XYLayout positions the label by the rectangle constraints passed to add below.
			this.setLayoutManager(new XYLayout());
			LineBorder border = new LineBorder();
			border.setColor(ColorConstants.darkBlue);
			border.setWidth(1);
			setBorder(border);
			regionLabel = new Label(region);
			regionLabel.setForegroundColor(ColorConstants.black);

			// Blocked and occupied regions look the same: light red with a black label.
			if (blockedRegions.contains(region) || isAlreadyInserted) {
				setBackgroundColor(lightRed);
				regionLabel.setForegroundColor(ColorConstants.black);
			} else {
				setBackgroundColor(lightGreen2);
			}
			
			setFill(true);
			setOpaque(true);

			regionLabel.setLabelAlignment(PositionConstants.CENTER);
			// The label fills the figure, offset by one pixel for the border, and its text is
			// centred within it.
			regionLabel.setBounds(new Rectangle(1, 1, bounds.width, bounds.height));
			add(regionLabel, new Rectangle(1, 1, bounds.width, bounds.height));
			
			if (infoLabel != null)
				add(infoLabel, new Rectangle(1, 15, bounds.width, bounds.height));
		}

		public boolean removeLabelIfTruncated() {
			// When the region is too small for its name, the label is dropped instead of showing
			// truncated text; the return value reports whether that happened.
			boolean truncatedregionLabel = regionLabel.isTextTruncated();
			if (truncatedregionLabel) {
				remove(regionLabel);
			}
			return truncatedregionLabel;
		}
	}
	
	protected Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child, Object constraint) {
		// Called for each resized child; the new size is stored as attribute values rather than as
		// bounds.
		CompoundCommand command = new CompoundCommand();
		if (child.getModel() instanceof WidgetInstance && constraint instanceof Rectangle) {
			Rectangle rect = (Rectangle) constraint;
			WidgetInstance widgetInstance = (WidgetInstance) child.getModel();

			// For a 160x40 rectangle the PreferredSize value is "160, 40".
			String value = rect.width + ", " + rect.height;
			Project project = getMaskManagement().getProject();
			// The attribute is first looked up in the widget registry by widget id; composite
			// instances may replace it with their own attribute below.
			Attribute attr = ViewEditCorePlugin.getDefault().getWidgetRegistry(project).getWidgetAttribute(widgetInstance.getWidgetId(), "PreferredSize");
			// composite widgets carry their own PreferredSize attribute
			if (widgetInstance instanceof CompositeWidgetInstance) {
				CompositeWidget compWidget = (CompositeWidget) widgetInstance.getWidget();
				if (compWidget == null) {
					// When the instance holds no widget object, the composite is fetched from the
					// pool by project name and widget id.
					compWidget = ViewEditCorePlugin.getDefault().getCompositeWidgetPool().get(project.getName(), widgetInstance.getWidgetId());
				}
				if (compWidget != null) {
					Iterator iterator = compWidget.getAttributes().iterator();
					while(iterator.hasNext()) {
						Attribute candidate = (Attribute) iterator.next();
						if (candidate.getName().equals("PreferredSize")) {
							attr = candidate;
							break;
						}
					}
				}
			}

			// Without a PreferredSize attribute the size value is simply not written.
			if (attr != null) {
				attr.setLayoutContainerNeeded(true);
				SetWidgetInstanceAttributeCommand setAttr = new SetWidgetInstanceAttributeCommand(
						getMaskManagement(), widgetInstance, attr, value);
				command.add(setAttr);
			}

			attr = ViewEditCorePlugin.getDefault().getWidgetRegistry(project).getWidgetAttribute(widgetInstance.getWidgetId(),
					"PreferredColumns");
			if (attr != null) {
				attr.setLayoutContainerNeeded(true);
				// Columns are the width divided by 8 with integer division, e.g. a width of 160
				// gives "20" and 165 also gives "20".
				value = String.valueOf(rect.width / 8);
				SetWidgetInstanceAttributeCommand setAttr = new SetWidgetInstanceAttributeCommand(
						getMaskManagement(), widgetInstance, attr, value);
				command.add(setAttr);
			}
			
			// Returns null only when the child model is not a WidgetInstance or the constraint is
			// not a Rectangle; otherwise the unwrapped compound, unexecutable if neither attribute
			// was found.
			return command.unwrap();
		}
		return null;
	}
	
	@Override
	protected Command getResizeChildrenCommand(ChangeBoundsRequest request) {
		List list = request.getEditParts();
		Iterator iterator = list.iterator();
		// A single non-editable container among the resized parts makes the whole resize
		// unexecutable.
		while(iterator.hasNext()) {
			Object next = iterator.next();
			if (next instanceof ContainerWidgetInstancePart) {
				ContainerWidgetInstance cwi = ((ContainerWidgetInstancePart) next).getModel();
				if (cwi.isEditable() == false) {
					return UnexecutableCommand.INSTANCE;
				}
			}
		}
		// Otherwise the standard GEF path runs, which creates a constraint command per child
		// through createChangeConstraintCommand.
		return super.getResizeChildrenCommand(request);
	}
	
	private void recalculatePreferredSize(ContainerWidgetInstance container, WidgetInstance child, CompoundCommand command, AbstractViewEditEditor editor) {
		// Recalculate PreferredSize if neccessary
		String oldContraintValue = child.getLayoutConstraint();
		// A child without a PreferredSize value is left unchanged.
		String preferredSizeValue = getMaskManagement().getWidgetInstanceAttributeValue(child, "PreferredSize");
		if (preferredSizeValue != null) {
			Attribute preferredSizeAttribute = ViewEditCorePlugin.getDefault().getWidgetRegistry(editor.getProject())
			.getWidgetAttribute(child.getWidgetId(), "PreferredSize");
			if (preferredSizeAttribute != null) {
				// Get object for attribute
				IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(editor.getProject());
				Object attributeTypeObject = null;
				// The stored value is parsed through the "resolution" attribute type handler; the
				// cap only works when that handler yields a java.awt.Dimension.
				IAttributeTypeHandler attributeTypeHandler = attributeTypeRegistry.getAttributeTypeHandler("resolution");
				if (attributeTypeHandler != null)
					attributeTypeObject = attributeTypeHandler.getAttributeObject(preferredSizeValue);
				// Get widgetinstance's size to decide whether to resize
				if (attributeTypeObject != null && attributeTypeObject instanceof Dimension) {
					Dimension prefSizeDim = (Dimension) attributeTypeObject;
					// The cap applies only when targetRegion is "LEFT" or "RIGHT" and the child
					// was not already in either.
					if (targetRegion.equals("LEFT") || targetRegion.equals("RIGHT")) {
						if (!"LEFT".equals(oldContraintValue) && !"RIGHT".equals(oldContraintValue)) {
							// Width is capped at half the container width with integer division;
							// e.g. a 400-wide container and a preferred width of 300 give 200,
							// while a 150-wide child is left as is.
							if (prefSizeDim.width > container.getResolution().getWidth() / 2) {
								prefSizeDim.width = container.getResolution().getWidth() / 2;
								// The capped Dimension is turned back into the model string form
								// by the same handler that parsed it.
								String newPreferredSizeValue = attributeTypeHandler.getAttributeObjectModelString(prefSizeDim);
								// Recalculate - this can only be done if command is embedded into compound command, because the attribute is not visible (not displayed in panel)!
								SetWidgetInstanceAttributeCommand setPrefSizeCommand =
									new SetWidgetInstanceAttributeCommand(getMaskManagement(), child, preferredSizeAttribute,newPreferredSizeValue);
								command.add(setPrefSizeCommand);
							}
						}
					}
				}
			}
		}
	}
	private void disableStatusline() {
		IStatusLineManager statusLineManager = 	((AbstractWidgetInstancePart) getHost()).getEditor().getEditorSite().getActionBars().getStatusLineManager();
		// Only an editor-hosted part with a SubStatusLineManager is touched; other status line
		// managers are left as they are.
		if (getHost() instanceof AbstractWidgetInstancePart) {
			if (statusLineManager instanceof SubStatusLineManager) {
				SubStatusLineManager sub = (SubStatusLineManager) statusLineManager;
				statusLineManager.setMessage("");
				// Making the sub status line visible ensures the cleared message is what the user
				// sees during the drag.
				sub.setVisible(true);
			}
		}
	}
}
