/* Stand-in for the host editor's model: the root container of a mask. */
package at.garravan.viewedit.model.base;

public class BasicLayout extends ContainerWidgetInstance {

	public BasicLayout() {
		super(BasePackage.BASIC_LAYOUT);
	}
}
