/* Stand-in for the host editor's model: an instance of a composite widget (a widget made of widgets). */
package at.garravan.viewedit.model.base;

public class CompositeWidgetInstance extends WidgetInstance {

	public CompositeWidgetInstance() {
		super(BasePackage.COMPOSITE_WIDGET_INSTANCE);
	}
}
