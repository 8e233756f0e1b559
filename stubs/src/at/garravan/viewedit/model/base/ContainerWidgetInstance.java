/* Stand-in for the host editor's model: a widget instance holding child widget instances in a layout. */
package at.garravan.viewedit.model.base;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ContainerWidgetInstance extends WidgetInstance {

	public ContainerWidgetInstance() {
		this(BasePackage.CONTAINER_WIDGET_INSTANCE);
	}

	public ContainerWidgetInstance(String widgetId) {
		this();
		setWidgetId(widgetId);
	}

	ContainerWidgetInstance(EClass eClass) {
		super(eClass);
	}

	public EList<WidgetInstance> getWidgetInstances() {
		return list("widgetInstances");
	}

	public LayoutInstance getLayout() {
		return (LayoutInstance) get("layout");
	}

	public void setLayout(LayoutInstance layout) {
		set("layout", layout);
	}

	public boolean isEditable() {
		return (Boolean) get("editable");
	}

	public void setEditable(boolean editable) {
		set("editable", editable);
	}
}
