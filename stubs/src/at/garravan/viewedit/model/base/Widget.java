/*
 * Stand-in for the host editor's model: a widget type of the palette, as registered in a
 * plugin.xml (ID, handler, attributes).
 */
package at.garravan.viewedit.model.base;

import java.util.ArrayList;
import java.util.List;

public class Widget {

	private final String id;
	private final List<Attribute> attributes = new ArrayList<Attribute>();

	public Widget(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public Attribute getAttribute(String name) {
		for (Attribute attribute : attributes) {
			if (attribute.getName().equals(name)) {
				return attribute;
			}
		}
		return null;
	}
}
