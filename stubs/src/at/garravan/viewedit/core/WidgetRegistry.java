/*
 * Stand-in for the host editor's widget registry: the widgets that plug-ins register at the
 * extension point "at.garravan.viewedit.widgets", each with its attributes and their types.
 */
package at.garravan.viewedit.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

import at.garravan.viewedit.model.base.Attribute;
import at.garravan.viewedit.model.base.Widget;

public class WidgetRegistry {

	public static final String EXTENSION_POINT = "at.garravan.viewedit.widgets";

	private final Map<String, Widget> widgets = new HashMap<String, Widget>();

	public WidgetRegistry() {
		for (IConfigurationElement element : HostExtensions.elements(EXTENSION_POINT)) {
			if (element.getName().equals("widget")) {
				Widget widget = new Widget(element.getAttribute("id"));
				for (IConfigurationElement attribute : element.getChildren("attribute")) {
					widget.getAttributes().add(new Attribute(attribute.getAttribute("name"),
							attribute.getAttribute("type"), attribute.getAttribute("description")));
				}
				widgets.put(widget.getId(), widget);
			}
		}
	}

	/** The attribute of the widget, or null when the widget is unknown or has no such attribute. */
	public Attribute getWidgetAttribute(String widgetId, String attributeName) {
		Widget widget = widgets.get(widgetId);
		return widget == null ? null : widget.getAttribute(attributeName);
	}
}
