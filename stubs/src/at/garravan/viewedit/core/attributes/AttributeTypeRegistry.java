/*
 * Stand-in for the host editor's attribute type registry of a project: the host's own basic types,
 * then the types that plug-ins register at the extension point "at.garravan.viewedit.attributeTypes".
 */
package at.garravan.viewedit.core.attributes;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

import at.garravan.viewedit.core.HostExtensions;

public class AttributeTypeRegistry implements IAttributeTypeRegistry {

	public static final String EXTENSION_POINT = "at.garravan.viewedit.attributeTypes";

	private final String projectName;

	public AttributeTypeRegistry(String projectName) {
		this.projectName = projectName;
	}

	@Override
	public IAttributeTypeHandler getAttributeTypeHandler(String typeName) {
		IAttributeTypeHandler handler = BasicAttributeTypes.get(typeName);
		if (handler != null) {
			return handler;
		}
		IConfigurationElement element = HostExtensions.find(EXTENSION_POINT, "attributeType", "name", typeName);
		if (element == null) {
			return null;
		}
		try {
			handler = (IAttributeTypeHandler) element.createExecutableExtension("class");
		} catch (CoreException e) {
			throw new IllegalStateException("attribute type " + typeName, e);
		}
		if (handler instanceof IProjectSpecificAttributeTypeHandler) {
			((IProjectSpecificAttributeTypeHandler) handler).setProjectName(projectName);
		}
		return handler;
	}
}
