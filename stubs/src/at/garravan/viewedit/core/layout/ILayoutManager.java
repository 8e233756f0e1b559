/* Stand-in for the host editor's API: the handler of a container layout, as registered at "at.garravan.viewedit.layouts". */
package at.garravan.viewedit.core.layout;

import java.awt.LayoutManager;

import org.eclipse.draw2d.geometry.Rectangle;

import at.garravan.viewedit.model.base.ContainerWidgetInstance;

public interface ILayoutManager {

	/** A new runtime layout object. */
	LayoutManager createLayoutManagerJavaObject();

	String getObjectAttributeValue(LayoutManager obj, String attribute);

	void setObjectAttributeValue(LayoutManager obj, String attribute, String value);

	/** The constraint of a widget that comes into the container at the bounds, or null when it cannot. */
	String getNextWidgetInstanceLayoutConstraints(ContainerWidgetInstance containerWidgetInstance, Rectangle bounds);

	boolean isValidLayoutConstraints(ContainerWidgetInstance containerWidgetInstance, String constraints);

	/** Gives the container's children constraints of this layout. */
	ILayoutSwitchStatus switchLayout(ContainerWidgetInstance containerWidgetInstance);

	/** Whether the container may switch to this layout. */
	ILayoutSwitchStatus validateLayoutSwitch(ContainerWidgetInstance containerWidgetInstance);
}
