/*
 * Stand-in for the host editor's API: an attribute type, converting between the model string and
 * the Java object a widget takes, and giving the properties view its editor.
 */
package at.garravan.viewedit.core.attributes;

import java.util.List;

import at.garravan.viewedit.core.propertiesview.ISectionAttribute;

public interface IAttributeTypeHandler {

	Object getAttributeObject(String attributeValue);

	String getAttributeObjectModelString(Object attributeObj);

	List<ISectionAttribute> getAttributes(ISectionAttribute baseAttribute);

	Boolean hasDialogEditor();

	Object getCellEditor(ISectionAttribute sectionAttribute);

	String openDialogEditor(ISectionAttribute sectionAttribute);

	String getLabeledValue(ISectionAttribute sectionAttribute);
}
