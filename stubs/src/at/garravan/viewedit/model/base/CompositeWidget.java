/* Stand-in for the host editor's model: a widget type made of other widgets. */
package at.garravan.viewedit.model.base;

public class CompositeWidget extends Widget {

	public CompositeWidget(String id) {
		super(id);
	}
}
