/*
 * Maps a mode-bar attribute between the display labels Normal and Zero and the tokens NORMAL_MODE
 * and ZERO_MODE, and edits it with a combo box that lists exactly those two labels.
 */
package at.garravan.keplast.kvs.attribute;

import at.garravan.viewedit.core.attributes.IAttributeTypeHandler;
import at.garravan.viewedit.core.propertiesview.ISectionAttribute;
import at.garravan.viewedit.internal.propertiesview.StringComboBoxCellEditor;

import java.util.List;

public class ModeBarAttributeTypeHandler implements IAttributeTypeHandler {
	/**
	 * These labels are both the combo items and the keys that getAttributeObject matches, so
	 * changing them changes what the editor offers and what it accepts.
	 */
	public static String sNORMAL = "Normal";
	public static String sZERO = "Zero";

	@Override
	public Object getAttributeObject(String attributeValue) {
		
		// Matching is exact and case-sensitive: "Normal" gives NORMAL_MODE, while "normal", null
		// or any other text gives null.
		if (attributeValue != null && attributeValue.equals(sNORMAL))
			return "NORMAL_MODE";
		else if (attributeValue != null && attributeValue.equals(sZERO))
			return "ZERO_MODE";
		return null;
	}

	@Override
	public String getAttributeObjectModelString(Object attributeObj) {
		// Reverses getAttributeObject: ZERO_MODE gives back Zero; unknown tokens and non-strings
		// give null.
		if (attributeObj instanceof String) {
			if (((String) attributeObj).equals("NORMAL_MODE")) {
				return sNORMAL;
			} else if (((String) attributeObj).equals("ZERO_MODE")) {
				return sZERO;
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
		stringComboBoxCellEditor.setItems(new String[] { sNORMAL, sZERO });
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
