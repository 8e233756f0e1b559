/* Stand-in for the host editor's API: an attribute type that depends on the project and widget edited. */
package at.garravan.viewedit.core.attributes;

import at.garravan.viewedit.model.base.WidgetInstance;

public interface IProjectSpecificAttributeTypeHandler extends IAttributeTypeHandler {

	String getProjectName();

	void setProjectName(String name);

	void setWidgetInstance(WidgetInstance widgetInstance);
}
