/*
 * Maps a variable-label attribute between the display labels Short Variable Label and Long
 * Variable Label and the tokens SHORT_TEXT and LONG_TEXT, and offers the two labels in a combo
 * box; no dialog editor or sub-attributes are provided.
 */
package at.garravan.keplast.kvs.attribute;

import at.garravan.viewedit.core.attributes.IAttributeTypeHandler;
import at.garravan.viewedit.core.propertiesview.ISectionAttribute;
import at.garravan.viewedit.internal.propertiesview.StringComboBoxCellEditor;

import java.util.List;

public class Varlabeltype2AttributeTypeHandler implements IAttributeTypeHandler {

	/**
	 * These labels are both the combo items and the exact keys that getAttributeObject compares
	 * against, so changing them changes what is shown and what is accepted.
	 */
	public static String SHORT_VAR_LABEL = "Short Variable Label";
	public static String LONG_VAR_LABEL = "Long Variable Label";
	
	@Override
	public Object getAttributeObject(String attributeValue) {
		
		// Comparison is exact and case-sensitive: Long Variable Label gives LONG_TEXT, while any
		// other text or null gives null.
		if (attributeValue != null && attributeValue.equals(SHORT_VAR_LABEL))
			return "SHORT_TEXT";
		else if (attributeValue != null && attributeValue.equals(LONG_VAR_LABEL))
			return "LONG_TEXT";
		return null;
	}

	@Override
	public String getAttributeObjectModelString(Object attributeObj) {
		// Reverses the mapping: SHORT_TEXT gives back Short Variable Label; other tokens and
		// non-strings give null.
		if (attributeObj instanceof String) {
			if (((String) attributeObj).equals("SHORT_TEXT")) {
				return SHORT_VAR_LABEL;
			} else if (((String) attributeObj).equals("LONG_TEXT")) {
				return LONG_VAR_LABEL;
			}
		}
		return null;

	}

	@Override
	public List<ISectionAttribute> getAttributes(
			ISectionAttribute baseAttribute) {
		return null;
	}

	@Override
	public Boolean hasDialogEditor() {
		return false;
	}

	@Override
	public Object getCellEditor(ISectionAttribute sectionAttribute) {
		StringComboBoxCellEditor stringComboBoxCellEditor = new StringComboBoxCellEditor();
		stringComboBoxCellEditor.setItems(new String[] { SHORT_VAR_LABEL, LONG_VAR_LABEL });
		return stringComboBoxCellEditor;
	}

	@Override
	public String openDialogEditor(ISectionAttribute sectionAttribute) {
		return null;
	}

	@Override
	public String getLabeledValue(ISectionAttribute sectionAttribute) {
		return sectionAttribute.getValue();
	}

}
