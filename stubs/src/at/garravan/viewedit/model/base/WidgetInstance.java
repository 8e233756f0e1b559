/*
 * Stand-in for the host editor's model: a widget placed on a mask, with its attribute values as
 * strings, its dynamic attributes, its size, position and layout constraint.
 */
package at.garravan.viewedit.model.base;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class WidgetInstance extends ModelObject {

	public WidgetInstance() {
		this(BasePackage.WIDGET_INSTANCE);
	}

	public WidgetInstance(String widgetId) {
		this();
		setWidgetId(widgetId);
	}

	WidgetInstance(EClass eClass) {
		super(eClass);
	}

	public String getWidgetId() {
		return (String) get("widgetId");
	}

	public void setWidgetId(String widgetId) {
		set("widgetId", widgetId);
	}

	public Widget getWidget() {
		return (Widget) get("widget");
	}

	public void setWidget(Widget widget) {
		set("widget", widget);
	}

	public String getLayoutConstraint() {
		return (String) get("layoutConstraint");
	}

	public void setLayoutConstraint(String layoutConstraint) {
		set("layoutConstraint", layoutConstraint);
	}

	public EMap<String, String> getAttributeValues() {
		return map("attributeValues");
	}

	public EMap<String, DynamicAttribute> getDynamicAttributes() {
		return map("dynamicAttributes");
	}

	public Resolution getResolution() {
		return (Resolution) get("resolution");
	}

	public void setResolution(Resolution resolution) {
		set("resolution", resolution);
	}

	public Position getPosition() {
		return (Position) get("position");
	}

	public void setPosition(Position position) {
		set("position", position);
	}

	@Override
	public String toString() {
		return getWidgetId() + getAttributeValues().map();
	}
}
