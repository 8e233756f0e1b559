/* Stand-in for the host editor's pool of the composite widgets (widgets made of widgets) each project defines. */
package at.garravan.viewedit.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import at.garravan.viewedit.model.base.CompositeWidget;

public class CompositeWidgetPool {

	private final Map<String, CompositeWidget> widgets = new ConcurrentHashMap<String, CompositeWidget>();

	public void add(String projectName, CompositeWidget widget) {
		widgets.put(projectName + '/' + widget.getId(), widget);
	}

	/** The project's composite widget of that ID, or null. */
	public CompositeWidget get(String projectName, String widgetId) {
		return widgets.get(projectName + '/' + widgetId);
	}
}
