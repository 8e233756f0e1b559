/*
 * Stand-in for the host editor's own basic attribute types (string, boolean, integer, colour,
 * font, ...), each converting between the model string and the Java object a widget takes.
 */
package at.garravan.viewedit.core.attributes;

import java.util.HashMap;
import java.util.Map;

final class BasicAttributeTypes {

	private static final Map<String, IAttributeTypeHandler> TYPES = new HashMap<String, IAttributeTypeHandler>();

	private BasicAttributeTypes() {
	}

	static IAttributeTypeHandler get(String typeName) {
		return TYPES.get(typeName);
	}
}
