/* Stand-in for the host editor's API: the attribute types by name. */
package at.garravan.viewedit.core.attributes;

public interface IAttributeTypeRegistry {

	/** The handler of the type, or null when no such type is known. */
	IAttributeTypeHandler getAttributeTypeHandler(String typeName);
}
