/*
 * Stand-in for the host editor's layout registry: the layouts that plug-ins register at the extension
 * point "at.garravan.viewedit.layouts" (<layout id class editPolicyFactory> with <attribute name type>).
 */
package at.garravan.viewedit.core.layout;

import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

import at.garravan.viewedit.core.HostExtensions;
import at.garravan.viewedit.model.base.Attribute;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.LayoutInstance;

public final class LayoutRegistry {

	public static final String EXTENSION_POINT = "at.garravan.viewedit.layouts";

	private LayoutRegistry() {
	}

	private static Object create(String layoutId, String attribute) {
		IConfigurationElement element = HostExtensions.find(EXTENSION_POINT, "layout", "id", layoutId);
		if (element == null) {
			return null;
		}
		try {
			return element.createExecutableExtension(attribute);
		} catch (CoreException e) {
			throw new IllegalStateException("layout " + layoutId, e);
		}
	}

	/** The handler of the layout, or null when no such layout is registered. */
	public static ILayoutManager getLayoutManager(String layoutId) {
		return (ILayoutManager) create(layoutId, "class");
	}

	/** The handler of the container's layout, or null when it has none. */
	public static ILayoutManager getLayoutManager(ContainerWidgetInstance container) {
		LayoutInstance layout = container.getLayout();
		return layout == null ? null : getLayoutManager(layout.getLayoutId());
	}

	/** The edit-policy factory of the layout, or null. */
	public static ILayoutEditpolicyFactory getEditPolicyFactory(String layoutId) {
		return (ILayoutEditpolicyFactory) create(layoutId, "editPolicyFactory");
	}

	public static List<Attribute> getAttributes(String layoutId) {
		List<Attribute> attributes = new ArrayList<Attribute>();
		IConfigurationElement element = HostExtensions.find(EXTENSION_POINT, "layout", "id", layoutId);
		if (element != null) {
			for (IConfigurationElement a : element.getChildren("attribute")) {
				attributes.add(new Attribute(a.getAttribute("name"), a.getAttribute("type"), a.getAttribute("description")));
			}
		}
		return attributes;
	}

	/** A new layout instance whose default values are those of a new runtime layout object. */
	public static LayoutInstance createLayoutInstance(String layoutId) {
		LayoutInstance layout = new LayoutInstance(layoutId);
		ILayoutManager manager = getLayoutManager(layoutId);
		LayoutManager obj = manager.createLayoutManagerJavaObject();
		for (Attribute attribute : getAttributes(layoutId)) {
			layout.getDefaultAttributeValues().put(attribute.getName(),
					manager.getObjectAttributeValue(obj, attribute.getName()));
		}
		return layout;
	}

	/** The container's runtime layout object with the layout instance's values applied. */
	public static LayoutManager createLayoutManager(LayoutInstance layout) {
		ILayoutManager manager = getLayoutManager(layout.getLayoutId());
		LayoutManager obj = manager.createLayoutManagerJavaObject();
		for (java.util.Map.Entry<String, String> value : layout.getAttributeValues()) {
			manager.setObjectAttributeValue(obj, value.getKey(), value.getValue());
		}
		return obj;
	}
}
