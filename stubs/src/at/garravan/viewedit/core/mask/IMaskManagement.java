/* Stand-in for the host editor's API: the management of the mask open in an editor, reached by its getAdapter. */
package at.garravan.viewedit.core.mask;

import at.garravan.viewedit.model.base.Attribute;
import at.garravan.viewedit.model.base.LayoutInstance;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.WidgetInstance;

public interface IMaskManagement {

	/** The project of the mask. */
	Project getProject();

	/** The widget instance's value of the attribute, or null when it has none. */
	default String getWidgetInstanceAttributeValue(WidgetInstance widgetInstance, String attributeName) {
		return widgetInstance.getAttributeValues().get(attributeName);
	}

	/** The layout instance's own value of the attribute, or null. */
	default String getLayoutInstanceAttributeValue(LayoutInstance layoutInstance, Attribute attribute) {
		return layoutInstance.getAttributeValues().get(attribute.getName());
	}

	/** The layout's default value of the attribute, or null. */
	default String getLayoutInstanceDefaultAttributeValue(LayoutInstance layoutInstance, Attribute attribute) {
		return layoutInstance.getDefaultAttributeValues().get(attribute.getName());
	}

	/** Removes the layout instance's own value, so the default applies again. */
	default void deleteLayoutInstanceAttribute(LayoutInstance layoutInstance, Attribute attribute) {
		layoutInstance.getAttributeValues().removeKey(attribute.getName());
	}
}
