/* Stand-in for the host editor's API: reads and writes one attribute value shown in the properties view. */
package at.garravan.viewedit.core.attributes;

public interface IAttributeTypeHandlerValueProvider {

	String getValue();

	void setValue(String value);

	String getTooltip();

	String getDefaultValue();
}
