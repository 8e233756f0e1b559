/* Stand-in for the host editor's API: gives the default model value of a new attribute. */
package at.garravan.viewedit.core.widgets;

import at.garravan.viewedit.model.base.Attribute;

public interface IDefaultAttributeModelValueProvider {

	String getValue(Attribute attribute);
}
