/*
 * Maps the child widgets of a container to the named regions of a KMultiSplitLayout (TOP, LEFT,
 * RIGHT, BOTTOM, three separators and TITLE_RIGHT), and reads and writes the layout's percent and
 * inset attributes as strings. Boolean fields record which regions are occupied.
 * updateContainerWidgetChildState rebuilds them from the container's children, and findConstraint
 * and isValidLayoutConstraints call it before the flags are read. A drop point becomes a region
 * through findConstraint's geometry; getNextWidgetInstanceLayoutConstraints keeps that region if
 * it is free, or else falls back to the next free main region. switchLayout reassigns every child
 * this way, and both switch methods allow at most eight children.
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

import com.keba.keplast.widgets.layout.KMultiSplitLayout;

import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Iterator;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Widget Layout Handler fuer die KMultiSplitLayout Klasse aus dem FrameWork
 */
public class MultiSplitLayoutHandler extends AbstractKvsLayoutManager implements ILayoutManager {

	/**
	 * Occupancy flags for the four main regions, true once a child holds that constraint.
	 * updateContainerWidgetChildState rebuilds them from scratch, and the fallback in
	 * getNextWidgetInstanceLayoutConstraints sets them directly.
	 */
	private boolean topWidgetInstance,
					leftWidgetInstance,
					rightWidgetInstance, 
					bottomWidgetInstance;
	
	/**
	 * Occupancy flags for SEPARATOR_TOP, SEPARATOR and SEPARATOR_BOTTOM. Only a drop located
	 * inside a separator band can claim one; the fallback never hands them out.
	 */
	private boolean separatorTopWidgetInstance,
					separatorMiddleWidgetInstance,
					separatorBottomWidgetInstance;
	
	
	/**
	 * Occupancy of TITLE_RIGHT, the fixed 40 by 10 box at the top right of the container.
	 */
	private boolean topTitleRightInstance;		//Feld rechts im Title
	
	/**
	 * Creates a fresh layout object and clears every occupancy flag, so all regions count as free
	 * until the next rescan of the children.
	 */
	@Override
	public LayoutManager createLayoutManagerJavaObject() {
		KMultiSplitLayout layout = new KMultiSplitLayout();
		topWidgetInstance = false;
		bottomWidgetInstance = false;
		leftWidgetInstance = false;
		rightWidgetInstance = false;
		separatorTopWidgetInstance = false;
		separatorMiddleWidgetInstance = false;
		separatorBottomWidgetInstance = false;
		
		topTitleRightInstance = false;
		
		return layout;
	}


	/**
	 * Insets are formatted as "top, left, bottom, right", so Insets(5, 2, 5, 2) gives "5, 2, 5,
	 * 2", the same comma list that setObjectAttributeValue parses. An object that is not a
	 * KMultiSplitLayout, or an unknown attribute, yields the empty string.
	 */
	@Override
	public String getObjectAttributeValue(LayoutManager obj, String attribute) {
		// Return "" for unsupported attributes
		String attributeValue = "";
		
		if (obj instanceof KMultiSplitLayout) {	
			if(attribute.equals("PercentLeft")) return String.valueOf(((KMultiSplitLayout) obj).getPercentLeft());
			if(attribute.equals("PercentRight")) return String.valueOf(((KMultiSplitLayout) obj).getPercentRight());
			if (attribute.equals("InsetsLeft" )) {
				Insets insets = ((KMultiSplitLayout) obj).getInsetsLeft();
				return new StringBuilder(String.valueOf(insets.top)).append(", ").
									append(insets.left).append(", ").
									append(insets.bottom).append(", ").
									append(insets.right).toString();
			}
			if(attribute.equals("InsetsRight")) {
				Insets insets = ((KMultiSplitLayout) obj).getInsetsRight();
				return new StringBuilder(String.valueOf(insets.top)).append(", ").
									append(insets.left).append(", ").
									append(insets.bottom).append(", ").
									append(insets.right).toString();
			}
			if(attribute.equals("InsetsTop")) {
				Insets insets = ((KMultiSplitLayout) obj).getInsetsTop();
				return new StringBuilder(String.valueOf(insets.top)).append(", ").
									append(insets.left).append(", ").
									append(insets.bottom).append(", ").
									append(insets.right).toString();
			}
			if(attribute.equals("InsetsBottom")) {
				Insets insets = ((KMultiSplitLayout) obj).getInsetsBottom();
				return new StringBuilder(String.valueOf(insets.top)).append(", ").
									append(insets.left).append(", ").
									append(insets.bottom).append(", ").
									append(insets.right).toString();
			}
		}
		return attributeValue;
	}


	/**
	 * An inset value must split into exactly four comma parts; each part is trimmed and passed in
	 * the order written, and any other count is ignored silently. Unknown attributes and objects
	 * that are not a KMultiSplitLayout are ignored as well.
	 */
	@Override
	public void setObjectAttributeValue(LayoutManager obj, String attribute, String value) {
		
		try {
			if (!(obj instanceof KMultiSplitLayout)) return;
			
			if(attribute.equals("PercentLeft")) {
				((KMultiSplitLayout) obj).setPercentLeft(Integer.parseInt(value));
				return;
			}
			if(attribute.equals("PercentRight")) {
				((KMultiSplitLayout) obj).setPercentRight(Integer.parseInt(value));
				return;
			}
			if (attribute.equals("InsetsLeft" )) {
				String[] insets = value.split(",");
				if(insets.length == 4){
					((KMultiSplitLayout) obj).setInsetsLeft(Integer.parseInt(insets[0].trim()), 
													 Integer.parseInt(insets[1].trim()),
													 Integer.parseInt(insets[2].trim()),
													 Integer.parseInt(insets[3].trim()));
				}
				return;
			}
			if (attribute.equals("InsetsRight" )) {
				String[] insets = value.split(",");
				if(insets.length == 4){
					((KMultiSplitLayout) obj).setInsetsRight(Integer.parseInt(insets[0].trim()), 
													 Integer.parseInt(insets[1].trim()),
													 Integer.parseInt(insets[2].trim()),
													 Integer.parseInt(insets[3].trim()));
				}
				return;
			}
			if (attribute.equals("InsetsTop" )) {
				String[] insets = value.split(",");
				if(insets.length == 4){
					((KMultiSplitLayout) obj).setInsetsTop(Integer.parseInt(insets[0].trim()), 
													 Integer.parseInt(insets[1].trim()),
													 Integer.parseInt(insets[2].trim()),
													 Integer.parseInt(insets[3].trim()));
				}
				return;
			}
			if (attribute.equals("InsetsBottom" )) {
				String[] insets = value.split(",");
				if(insets.length == 4){
					((KMultiSplitLayout) obj).setInsetsBottom(Integer.parseInt(insets[0].trim()), 
													 Integer.parseInt(insets[1].trim()),
													 Integer.parseInt(insets[2].trim()),
													 Integer.parseInt(insets[3].trim()));
				}
				return;
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * The region found under the widget's top-left point is kept when it is free. Otherwise the
	 * first free region of TOP, RIGHT, LEFT and BOTTOM is taken and marked. The result is null
	 * when the point hits no region, or when the region is occupied and all four main regions are
	 * taken.
	 */
	@Override
	public String getNextWidgetInstanceLayoutConstraints(ContainerWidgetInstance containerWidgetInstance, Rectangle bounds) {
		
		String targetRegion = findConstraint(containerWidgetInstance, bounds);
		
		if (targetRegion == null) return null;	// Falsche Region -> gar nicht moeglich
		
		// Ist die Zielregion noch frei, wird sie verwendet
		if((targetRegion.equals("TOP") && !topWidgetInstance) ||
		   (targetRegion.equals("LEFT") && !leftWidgetInstance) ||
		   (targetRegion.equals("RIGHT") && !rightWidgetInstance) ||
		   (targetRegion.equals("BOTTOM") && !bottomWidgetInstance) ||
		   
		   (targetRegion.equals("SEPARATOR_TOP") && !separatorTopWidgetInstance) ||
		   (targetRegion.equals("SEPARATOR") && !separatorMiddleWidgetInstance) ||
		   (targetRegion.equals("SEPARATOR_BOTTOM") && !separatorBottomWidgetInstance) ||
		   
		   (targetRegion.equals("TITLE_RIGHT") && !topTitleRightInstance)) {
			// A free target region is returned without setting its flag; it counts as occupied
			// only once a child carries the constraint and a later rescan sees it.
			return targetRegion;
		}
		
		// Ansonst die naechste freie Position auswaehlen
		if (!topWidgetInstance) {
			topWidgetInstance = true;
			return "TOP";
		}
		if (!rightWidgetInstance) {
			rightWidgetInstance = true;
			return "RIGHT";
		}
		if (!leftWidgetInstance) {
			leftWidgetInstance = true;
			return "LEFT";
		}
		if (!bottomWidgetInstance) {
			bottomWidgetInstance = true;
			return "BOTTOM";
		}
		return null;
	}

	/**
	 * Ermittelt die Region des Containers, in der der Punkt liegt.
	 * @param container Das aktuelle KvsContainerWidget
	 * @param bounds Bounds des Punktes, an dem die Instanz platziert werden soll (File -> Palette)
	 * @return Der freie Bereich in dem die Instanz platziert werden soll oder <code>null</code> wenn an dieser Stelle nicht erlaubt ist
	 */
	private String findConstraint(ContainerWidgetInstance container, Rectangle bounds) {
		// Only the top-left point of bounds decides the region; the width and height of the placed
		// widget are not used.
		Point location = bounds.getLocation();
		
		// Flaeche des Containers holen
		// SYS: Werte sind relativ zum darueberliegenden Widget
		int xPos = 0;
		int yPos = 0;
		// Coordinates are measured from the container's own origin (0, 0) and span its full
		// resolution.
		int width = container.getResolution().getWidth();
		int height = container.getResolution().getHeight();
		
		// Anteil der einzelnen Sektionen zueinander aus den gespeicherten Daten auslesen
		int ratio_left = 50;
		int ratio_right = 50;
		LayoutInstance layout = container.getLayout();
		if (layout != null) {
			// A stored attribute value takes precedence over the layout's default value.
			String ratio = (String) layout.getAttributeValues().get("PercentLeft");
			if (ratio == null) ratio = (String) layout.getDefaultAttributeValues().get("PercentLeft");
			try { ratio_left = Integer.parseInt(ratio); }
			catch (Exception e) { /* ignore */ }
			
			ratio = (String) layout.getAttributeValues().get("PercentRight");
			if (ratio == null) ratio = (String) layout.getDefaultAttributeValues().get("PercentRight");
			try { ratio_right = Integer.parseInt(ratio); }
			catch (Exception e) { /* ignore */ }
		}
		
		// Plattz reservieren und Koordinaten berechnen
		int width_left = (width * ratio_left / (ratio_left+ratio_right))- 3;
		int width_right = (width * ratio_right / (ratio_left+ratio_right)) - 3;
		int width_sepMiddle = width - width_right - width_left;
		
		int xPos_east = width - width_right;
		int xPos_center = width - width_right - width_sepMiddle;
		
		// For height 200, the top and bottom bands are 50 high, each horizontal separator is
		// min(25, 8) = 8, and the middle row is 84. The bands start at y 0, 50, 58, 142 and 150,
		// so they tile the height without gaps.
		int height_top = height / 4;
		int height_bottom = height / 4;
		int height_sepTopBottom = Math.min(height / 8, 8);
		int height_middle = height - height_top - height_bottom - 2*height_sepTopBottom;
		
		int yPosSepTop = yPos + height_top;
		int yPosMiddle = yPos + height_top + height_sepTopBottom;
		int yPosSepBot = yPos + height_top + height_sepTopBottom + height_middle;
		int yPosBottom = yPos + height_top + 2*height_sepTopBottom + height_middle;
		
		
		// SYS: Aktuellen Status aktualisieren bevor die bereits aktuellen Bounds errechnet werden
		updateContainerWidgetChildState(container);
		
		// max. erlaubte Koordinaten fuer die einzelnen Views -> Hitzone
		Rectangle bounds_top = 			     new Rectangle(xPos, 				yPos, 				width, 			   height_top);
		// The box stays 40 by 10 regardless of the container's size.
		Rectangle bounds_topTitleRight =     new Rectangle(xPos+width-40, 		yPos, 				40, 			   10);
		
		Rectangle bounds_separator_top =     new Rectangle(xPos, 				yPosSepTop, 		width, 			   height_sepTopBottom);
		
		Rectangle bounds_left = 			 new Rectangle(xPos, 				yPosMiddle, 		width_left, 	   height_middle);
		Rectangle bounds_right = 			 new Rectangle(xPos+xPos_east,		yPosMiddle, 		width_right, 	   height_middle);
		Rectangle bounds_separator_middle =  new Rectangle(xPos+xPos_center,	yPosMiddle, 		width_sepMiddle,   height_middle);
		
		Rectangle bounds_separator_bottom =  new Rectangle(xPos, 				yPosSepBot, 		width, 			   height_sepTopBottom);
		
		Rectangle bounds_bottom = 			 new Rectangle(xPos, 				yPosBottom, 		width, 			   height_bottom);
		
		// Position gegen Region gegenchecken und auf erlaubte Regionen aendern
		if (bounds_topTitleRight.contains(location))          return "TITLE_RIGHT";
		if (bounds_top.contains(location)) 			          return "TOP";
		if (bounds_left.contains(location)) 	              return "LEFT";
		if (bounds_right.contains(location)) 		          return "RIGHT";
		if (bounds_bottom.contains(location)) 		          return "BOTTOM";
		if (bounds_separator_top.contains(location)) 		  return "SEPARATOR_TOP";
		if (bounds_separator_middle.contains(location)) 	  return "SEPARATOR";
		if (bounds_separator_bottom.contains(location)) 	  return "SEPARATOR_BOTTOM";
		return null;				// keine gueltige Region
	}

	
	/**
	 * Rescans the children and reports whether the named region is still free. If the widget being
	 * checked is already a child holding that constraint, the region counts as occupied. Null and
	 * unrecognised names are never valid.
	 */
	@Override
	public boolean isValidLayoutConstraints(ContainerWidgetInstance containerWidgetInstance, String constaints) {
		updateContainerWidgetChildState(containerWidgetInstance);
		
		if (constaints == null) return false;
		if (constaints.equals("TOP"))    return !topWidgetInstance;
		if (constaints.equals("LEFT"))   return !leftWidgetInstance;
		if (constaints.equals("RIGHT"))  return !rightWidgetInstance;
		if (constaints.equals("BOTTOM")) return !bottomWidgetInstance;
		if (constaints.equals("SEPARATOR_TOP"))     return !separatorTopWidgetInstance;
		if (constaints.equals("SEPARATOR"))         return !separatorMiddleWidgetInstance;
		if (constaints.equals("SEPARATOR_BOTTOM"))  return !separatorBottomWidgetInstance;
		
		if (constaints.equals("TITLE_RIGHT")) return !topTitleRightInstance;
		
		return false;
	}

	/**
	 * Ueberprueft den aktuellen Zustand des Container-Layouts und aktualisiert
	 * die Informationen ueber bereits belegte Bereiche (z.B. bei Laden eines bestehenden Modells)
	 * @param container Das zu untersuchende KvsContainerWidget
	 */
	private void updateContainerWidgetChildState(ContainerWidgetInstance container) {
		topWidgetInstance = false;
		bottomWidgetInstance = false;
		leftWidgetInstance = false;
		rightWidgetInstance = false;
		
		separatorTopWidgetInstance = false;
		separatorMiddleWidgetInstance = false;
		separatorBottomWidgetInstance = false;

		topTitleRightInstance = false;
		
		
		for (Iterator iterator = container.getWidgetInstances().iterator(); iterator.hasNext();) { 
			WidgetInstance wi = (WidgetInstance)iterator.next();
			
			String constraint = wi.getLayoutConstraint();
			if (constraint != null) {
				if (constraint.equals("TOP")) {
					topWidgetInstance = true;
					continue;
				}
				
				if (constraint.equals("LEFT")) {
					leftWidgetInstance = true;
					continue;
				}
				
				if (constraint.equals("RIGHT")) {
					rightWidgetInstance = true;
					continue;
				}
				
				if (constraint.equals("BOTTOM")) {
					bottomWidgetInstance = true;
					continue;
				}
				
				if (constraint.equals("SEPARATOR_TOP")) {
					separatorTopWidgetInstance = true;
					continue;
				}
				
				if (constraint.equals("SEPARATOR")) {
					separatorMiddleWidgetInstance = true;
					continue;
				}
				
				if (constraint.equals("SEPARATOR_BOTTOM")) {
					separatorBottomWidgetInstance = true;
					continue;
				}
				
				if (constraint.equals("TITLE_RIGHT")) {
					topTitleRightInstance = true;
				}
			}
		}
	}
	
	/**
	 * Gives every child a new constraint based on its current position. With more than eight
	 * children nothing is changed, and an invalid status carrying the localized message is
	 * returned.
	 */
	public ILayoutSwitchStatus switchLayout(ContainerWidgetInstance containerWidgetInstance) {
		// Auf maximale Anzahl an Kindern (8) pruefen
		boolean valid = true;
		String desc = "";
		if (containerWidgetInstance.getWidgetInstances().size() <= 8) {
			// The children's old constraints are cleared first, so only the regions handed out
			// in this pass count as occupied.
			for (Object element : containerWidgetInstance.getWidgetInstances()) {
				((WidgetInstance)element).setLayoutConstraint(null);
			}
			for (Iterator iterator = containerWidgetInstance.getWidgetInstances().iterator(); iterator.hasNext();) {
				WidgetInstance child = (WidgetInstance)iterator.next();
				// Each child's position and size form the bounds, but only the position matters. A
				// child whose top-left point hits no region gets a null constraint; one landing on
				// an occupied region gets the next free main region, or null if none is left.
				Rectangle bounds = new Rectangle(child.getPosition().getX(), child.getPosition().getY(), child.getResolution().getWidth(), child.getResolution().getHeight());
				String nextConstraint = getNextWidgetInstanceLayoutConstraints(containerWidgetInstance, bounds);
				child.setLayoutConstraint(nextConstraint);
			}
		} else {
			valid = false;
			desc = ChangeLanguage.MultiSplitLayoutHandler_NotMoreThan8ElementsAllowed;
		}
		
		KvsLayoutSwitchStatus state = new KvsLayoutSwitchStatus(valid, desc);
		return state;
	}

	/**
	 * Runs only the eight-child check from switchLayout and leaves the children's constraints
	 * untouched.
	 */
	public ILayoutSwitchStatus validateLayoutSwitch(ContainerWidgetInstance containerWidgetInstance) {
		// Auf maximale Anzahl an Kindern (8) pruefen
		boolean valid = true;
		String desc = "";
		if (containerWidgetInstance.getWidgetInstances().size() > 8) {
			valid = false;
			desc = ChangeLanguage.MultiSplitLayoutHandler_NotMoreThan8ElementsAllowed;
		}
		
		KvsLayoutSwitchStatus state = new KvsLayoutSwitchStatus(valid, desc);
		return state;
	}
}
