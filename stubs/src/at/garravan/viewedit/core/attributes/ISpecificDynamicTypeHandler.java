/* Stand-in for the host editor's API: an attribute type that also gives its value as Java source for dynamic attributes. */
package at.garravan.viewedit.core.attributes;

public interface ISpecificDynamicTypeHandler {

	String getAttributeObjectDynamic(String attributeValue);
}
