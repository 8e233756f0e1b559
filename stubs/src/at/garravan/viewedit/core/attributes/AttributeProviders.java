/*
 * Stand-in for the host properties view's lookup of what plug-ins register beside attribute types:
 * default values of new attributes, value providers of layout attributes and dynamic attribute types.
 */
package at.garravan.viewedit.core.attributes;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.gef.commands.CommandStack;

import at.garravan.viewedit.core.HostExtensions;
import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.core.widgets.IDefaultAttributeModelValueProvider;
import at.garravan.viewedit.model.base.Attribute;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;

public final class AttributeProviders {

	public static final String VALUE_PROVIDERS = "at.garravan.viewedit.attributeValueProviders";
	public static final String DYNAMIC_TYPES = "at.garravan.viewedit.dynamicAttributeTypes";

	private AttributeProviders() {
	}

	/** The default model value of a new attribute, from the provider registered for its type; null without one. */
	public static String getDefaultValue(Attribute attribute) {
		IConfigurationElement element = HostExtensions.find(VALUE_PROVIDERS, "defaultValueProvider", "type", attribute.getType());
		return element == null ? null : ((IDefaultAttributeModelValueProvider) create(element)).getValue(attribute);
	}

	/** A new handler of the dynamic attribute type of that name, or null. */
	public static IDynamicVariableAttributeTypeHandler getDynamicAttributeTypeHandler(String name) {
		IConfigurationElement element = HostExtensions.find(DYNAMIC_TYPES, "dynamicAttributeType", "name", name);
		return element == null ? null : (IDynamicVariableAttributeTypeHandler) create(element);
	}

	/** The value provider that the container's layout registers for its attributes, made for this attribute; null without one. */
	public static IAttributeTypeHandlerValueProvider getLayoutInstanceAttributeProvider(IMaskManagement maskManagement,
			ContainerWidgetInstance container, Attribute attribute, CommandStack commandStack) {
		IConfigurationElement element = HostExtensions.find(VALUE_PROVIDERS, "layoutInstanceAttributeProvider", "layout",
				container.getLayout().getLayoutId());
		if (element == null) {
			return null;
		}
		String name = element.getAttribute("class");
		try {
			// the provider is built with its context, so it is loaded from the contributing bundle when a platform runs
			Class<?> type = RegistryFactory.getRegistry() != null
					? Platform.getBundle(element.getContributor().getName()).loadClass(name) : Class.forName(name);
			return (IAttributeTypeHandlerValueProvider) type
					.getConstructor(IMaskManagement.class, ContainerWidgetInstance.class, Attribute.class, CommandStack.class)
					.newInstance(maskManagement, container, attribute, commandStack);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(name, e);
		}
	}

	private static Object create(IConfigurationElement element) {
		try {
			return element.createExecutableExtension("class");
		} catch (CoreException e) {
			throw new IllegalStateException(element.getAttribute("class"), e);
		}
	}
}
