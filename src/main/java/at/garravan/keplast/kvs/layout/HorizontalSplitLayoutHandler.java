/*
 * Maps a KEBA horizontal split layout onto the editor model. It reads and writes the layout's
 * percent and inset properties as strings, and hands out one of the regions "LEFT", "RIGHT" or
 * "SEPARATOR" to each child of a container. The three occupancy flags are shared state:
 * updateContainerWidgetChildState rebuilds them from the children's current constraints before
 * every placement or validity check. That makes the answers depend on which constraints are
 * already set, so switchLayout assigns children one after another and lets each assignment count
 * for the next.
 */
package at.garravan.keplast.kvs.layout;

import at.garravan.keplast.kvs.ChangeLanguage;
import at.garravan.viewedit.core.layout.ILayoutManager;
import at.garravan.viewedit.core.layout.ILayoutSwitchStatus;
import at.garravan.viewedit.kvs.layout.AbstractKvsLayoutManager;
import at.garravan.viewedit.kvs.layout.KvsLayoutSwitchStatus;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.LayoutInstance;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.keplast.widgets.layout.KHorizontalSplitLayout;

import java.awt.Insets;
import java.awt.LayoutManager;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Layout handler for KEBA HorizontalSplitLayout object.
 */
public class HorizontalSplitLayoutHandler extends AbstractKvsLayoutManager implements ILayoutManager {

	/**
	 * Occupancy flags for the three regions. They are only meaningful right after
	 * updateContainerWidgetChildState has run for the container being queried.
	 */
	private boolean leftWidgetInstance;
	private boolean rightWidgetInstance;
	private boolean separatorWidgetInstance;
	
	/**
	 * Creates a new layout object and resets the child state.
	 */
	public LayoutManager createLayoutManagerJavaObject() {
		// The flags are reset here because one handler instance may outlive several layout
		// objects.
		KHorizontalSplitLayout layout = new KHorizontalSplitLayout();
		leftWidgetInstance = false;
		rightWidgetInstance = false;
		separatorWidgetInstance = false;
		return layout;
	}

	/**
	 * Gets the value of a property of a layout object.
	 */
	public String getObjectAttributeValue(LayoutManager obj, String attribute) {
		// Returned unchanged for an unknown attribute or when obj is not a split layout.
		String attributeValue = "";
		if (obj instanceof KHorizontalSplitLayout) {
			if (attribute.equals("PercentLeft")) {
				return String.valueOf(((KHorizontalSplitLayout)obj).getPercentLeft());
			} else if (attribute.equals("PercentRight")) {
				return String.valueOf(((KHorizontalSplitLayout)obj).getPercentRight());
			} else if (attribute.equals("InsetsLeft")) {
				Insets insets = ((KHorizontalSplitLayout)obj).getInsetsLeft();
				// Insets are written as "top, left, bottom, right". For example, new Insets(1, 2,
				// 3, 4) gives "1, 2, 3, 4".
				return new StringBuilder().append(insets.top).append(", ").append(insets.left).append(", ").append(insets.bottom).append(", ").append(insets.right).toString();
			} else if (attribute.equals("InsetsRight")) {
				Insets insets = ((KHorizontalSplitLayout)obj).getInsetsRight();
				return new StringBuilder().append(insets.top).append(", ").append(insets.left).append(", ").append(insets.bottom).append(", ").append(insets.right).toString();
			}
		}
		return attributeValue;
	}

	/**
	 * Sets a value for the specified layout property.
	 */
	public void setObjectAttributeValue(LayoutManager obj, String attribute, String value) {
		try {
			if (obj instanceof KHorizontalSplitLayout) {
				if (attribute.equals("PercentLeft")) {
					((KHorizontalSplitLayout)obj).setPercentLeft(Integer.parseInt(value));
				} else if (attribute.equals("PercentRight")) {
					((KHorizontalSplitLayout)obj).setPercentRight(Integer.parseInt(value));
				} else if (attribute.equals("InsetsLeft")) {
					// "1, 2, 3, 4" splits into four parts that are trimmed and passed in that
					// order. Any other part count is ignored silently.
					String [] insets = value.split(",");
					if (insets.length == 4) {
						((KHorizontalSplitLayout)obj).setInsetsLeft(Integer.parseInt(insets[0].trim()), Integer.parseInt(insets[1].trim()), Integer.parseInt(insets[2].trim()), Integer.parseInt(insets[3].trim()));
					}
				} else if (attribute.equals("InsetsRight")) {
					String [] insets = value.split(",");
					if (insets.length == 4) {
						((KHorizontalSplitLayout)obj).setInsetsRight(Integer.parseInt(insets[0].trim()), Integer.parseInt(insets[1].trim()), Integer.parseInt(insets[2].trim()), Integer.parseInt(insets[3].trim()));
					}
				} 

				
			}
		} catch (NumberFormatException ex) {
			// A bad number leaves the property unchanged. For insets, all four values are parsed
			// before the setter runs, so no partial update happens.
			ex.printStackTrace();
		}		
	}

	/**
	 * Returns the constraint for a widget added at the given bounds: the region under the
	 * location if it is still free, otherwise the first free one of "RIGHT" and "LEFT".
	 */	
	public String getNextWidgetInstanceLayoutConstraints(ContainerWidgetInstance containerWidgetInstance, Rectangle bounds) {
		
		// This call also refreshes the occupancy flags from the container's children.
		String targetRegion = findConstraint(containerWidgetInstance, bounds);
		
		if (targetRegion == null) {
			return null;
		}
		
		// A free requested region is returned without setting its flag. The next refresh derives
		// the flag from the child's stored constraint instead.
		if (targetRegion.equals("LEFT") && leftWidgetInstance == false) {
			return targetRegion;
		} else if (targetRegion.equals("RIGHT") && rightWidgetInstance == false) {
			return targetRegion;
		} else if (targetRegion.equals("SEPARATOR") && separatorWidgetInstance == false) {
			return targetRegion;
		}
		
		// If the requested region is taken, the widget falls back to "RIGHT", then "LEFT".
		// "SEPARATOR" is never used as a fallback.
		if (rightWidgetInstance == false) {
			rightWidgetInstance = true;
			return "RIGHT";
		} else if (leftWidgetInstance == false) {
			leftWidgetInstance = true;
			return "LEFT";
		}

		// Reached when the location hits an occupied region and both sides are taken.
		return null;
	}

	private String findConstraint(ContainerWidgetInstance container, Rectangle bounds) {
		Point location = bounds.getLocation();

		int xPos = 0;
		int yPos = 0;

		// Region rectangles start at 0,0, so bounds are treated as relative to the container.
		int width = container.getResolution().getWidth() ;
		int height = container.getResolution().getHeight();

		int ratio_left = 50;
		int ratio_right = 50;
		
		LayoutInstance layout = container.getLayout();
		if (layout != null) {
			// An explicit attribute value wins over the layout's default.
			String ratio = (String)layout.getAttributeValues().get("PercentLeft");
			if (ratio == null) {
				ratio = (String)layout.getDefaultAttributeValues().get("PercentLeft");
			}
			
			// A missing (null) or non-numeric ratio makes parseInt throw, which keeps 50.
			try {
				ratio_left = Integer.parseInt(ratio);
			} catch (Exception e) {
				// keep the default ratio
			}

			ratio = (String)layout.getAttributeValues().get("PercentRight");
			if (ratio == null) {
				ratio = (String)layout.getDefaultAttributeValues().get("PercentRight");
			}
			
			try {
				ratio_right = Integer.parseInt(ratio);
			} catch (Exception e) {
				// keep the default ratio
			}
		}
		
		// Each side loses 3 pixels, and the remainder becomes the separator strip. With width 400
		// and 50/50: left = right = 197 and center = 6. The separator then starts at x 197 and the
		// right region at x 203.
		int width_left = ((width * ratio_left) / (ratio_left + ratio_right)) -3;
		int width_right = ((width * ratio_right)/(ratio_left + ratio_right)) -3;
		int width_center = width - (width_right) - (width_left); 
		
		int yPos_west = 0;
		int yPos_east = 0;
		int yPos_center = 0;
		
		int xPos_east = width - (width_right);
		int xPos_center = width - width_right - width_center;

		// Refreshed here because the region widths below depend on which sides are occupied.
		updateContainerWidgetChildState(container);
		if (rightWidgetInstance) {
			if (leftWidgetInstance == false) {
				// With right occupied and left free, the left region shrinks to half of the rest.
				// With width 400: left = 101, and the separator widens to 102 starting at x 101,
				// which makes dropping onto it easier.
				width_left = (width - width_right) / 2;
			}
			xPos_east = width - (width_right);
			xPos_center = width_left;
			width_center = width - (width_right) - (width_left);			
			
		} 
		
		if (leftWidgetInstance) {
			if (rightWidgetInstance == false) {
				// This mirrors the case above. With width 400: right = 101 starting at x 299, and
				// the separator is 102 wide starting at x 197.
				width_right = (width - width_left) / 2;
			}
			width_center = width - (width_right) - (width_left);
			xPos_east = width - (width_right);
			xPos_center = width_left;
		}
		
		Rectangle bounds_west = new Rectangle(xPos, yPos + yPos_west, width_left, height);
		Rectangle bounds_east = new Rectangle(xPos + xPos_east, yPos + yPos_east, width_right, height);
		Rectangle bounds_center = new Rectangle(xPos + xPos_center, yPos + yPos_center, width_center, height);

		// draw2d contains includes the left and top edges but not the right and bottom ones. With
		// 50/50 at width 400, x 196 is "LEFT", x 197 is "SEPARATOR" and x 203 is "RIGHT". A point
		// outside the container height yields null.
		if (bounds_west.contains(location)) {
			return "LEFT";
		}

		if (bounds_east.contains(location)) {
			return "RIGHT";
		}
		
		if (bounds_center.contains(location)) {
			return "SEPARATOR";
		}

		return null;
	}

	/**
	 * Checks whether the given constraint names a region that is still free.
	 */
	public boolean isValidLayoutConstraints(ContainerWidgetInstance containerWidgetInstance, String constaints) {
		// The flags must reflect the current children before the answer is given.
		updateContainerWidgetChildState(containerWidgetInstance);

		if (constaints == null) {
			return false;
		}

		if (constaints.equals("LEFT")) {
			if (leftWidgetInstance) {
				return false;
			}
			return true;
		}

		if (constaints.equals("RIGHT")) {
			if (rightWidgetInstance) {
				return false;
			}
			return true;
		}
		
		if (constaints.equals("SEPARATOR")) {
			if (separatorWidgetInstance) {
				return false;
			}
			return true;
		}
		
		// Any constraint name other than the three regions is rejected.
		return false;
	}

	private void updateContainerWidgetChildState(ContainerWidgetInstance container) {
		leftWidgetInstance = false;
		rightWidgetInstance = false;
		separatorWidgetInstance = false;
		
		// Elements are cast to WidgetInstance. A constraint the split layout does not know leaves
		// every flag false.
		for (Object element : container.getWidgetInstances()) {
			WidgetInstance wi = (WidgetInstance)element;
			String constraint = wi.getLayoutConstraint();
			if (constraint != null) {
				if (constraint.equals("LEFT")) {
					leftWidgetInstance = true;					
				}
				if (constraint.equals("RIGHT")) {
					rightWidgetInstance = true;					
				}
				if (constraint.equals("SEPARATOR")) {
					separatorWidgetInstance = true;					
				}
			}
		}
	}

	/**
	 * Called when the layout is switched; assigns constraints to the children.
	 */
	public ILayoutSwitchStatus switchLayout(ContainerWidgetInstance containerWidgetInstance) {
		boolean valid = true;
		String desc = "";
	    
		// Check for maximum widgets allowed for this container layout
		if (containerWidgetInstance.getWidgetInstances().size() <= 3) {
			// The children's old constraints are cleared first, so only the regions handed out
			// in this pass count as occupied.
			for (Object element : containerWidgetInstance.getWidgetInstances()) {
				((WidgetInstance)element).setLayoutConstraint(null);
			}
			// Each call recomputes the flags from the children, so constraints assigned earlier in
			// this loop already block their regions. A fourth distinct region does not exist, and
			// a child whose position falls outside every region, or finds no free side, gets null.
			for (Object element : containerWidgetInstance.getWidgetInstances()) {
		        WidgetInstance child = (WidgetInstance)element;
		        Rectangle bounds = new Rectangle(child.getPosition().getX(), child.getPosition().getY(), child.getResolution().getWidth(),
		                child.getResolution().getHeight());
		        String nextConstraint = getNextWidgetInstanceLayoutConstraints(containerWidgetInstance, bounds);
		        child.setLayoutConstraint(nextConstraint);
			}
		} else {
			// With more than three children, no constraint is cleared or changed.
			valid = false;
			desc = ChangeLanguage.HorizontalSplitLayoutHandler_NotMoreThan3ElementsAllowed;
		}
		
		KvsLayoutSwitchStatus state = new KvsLayoutSwitchStatus(valid, desc);
		return state;
	}

	/**
	 * Checks whether the layout switch is allowed for the container.
	 */
	public ILayoutSwitchStatus validateLayoutSwitch(ContainerWidgetInstance containerWidgetInstance) {
		boolean valid = true;
		String desc = "";
	    
		// Check for maximum widgets allowed for this container layout
		if (containerWidgetInstance.getWidgetInstances().size() > 3) {
			// This uses the same limit as switchLayout but only reports the result and modifies
			// nothing.
			valid = false;
			desc = ChangeLanguage.HorizontalSplitLayoutHandler_NotMoreThan3ElementsAllowed;
		}
		
		KvsLayoutSwitchStatus state = new KvsLayoutSwitchStatus(valid, desc);
		return state;
	}
}
