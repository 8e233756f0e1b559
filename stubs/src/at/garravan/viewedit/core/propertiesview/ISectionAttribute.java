/* Stand-in for the host editor's API: an attribute row of the properties view. */
package at.garravan.viewedit.core.propertiesview;

public interface ISectionAttribute {

	String getName();

	String getValue();
}
