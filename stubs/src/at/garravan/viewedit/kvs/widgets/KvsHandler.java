/*
 * Stand-in for the host editor's API: the base of the KVS widget handlers. The host calls a
 * handler to build a widget's runtime object from a widget instance of the mask model, to read
 * and write its attributes as model strings and to resize it.
 */
package at.garravan.viewedit.kvs.widgets;

import java.awt.Component;
import java.awt.Rectangle;

import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeHandler;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.WidgetInstance;

public abstract class KvsHandler {

	private String projectName;

	public abstract Object createObject(WidgetInstance model, String projectName);

	public abstract String getObjectAttributeValue(Object obj, String attribute);

	public abstract Boolean setObjectAttributeValue(Object obj, String attribute, String value);

	public void setObjectBounds(Object obj, Rectangle bounds) {
		if (obj instanceof Component) {
			((Component) obj).setBounds(bounds);
		}
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public Project getProject() {
		return ViewEditCorePlugin.getDefault().getProjectFactory().getProject(projectName);
	}

	public String getAttributeTypeObjectString(IAttributeTypeRegistry registry, String typeName, Object value) {
		IAttributeTypeHandler handler = registry.getAttributeTypeHandler(typeName);
		return handler == null ? null : handler.getAttributeObjectModelString(value);
	}

	public Object getAttributeTypeStringValueObject(IAttributeTypeRegistry registry, String typeName, String value) {
		IAttributeTypeHandler handler = registry.getAttributeTypeHandler(typeName);
		return handler == null ? null : handler.getAttributeObject(value);
	}
}
