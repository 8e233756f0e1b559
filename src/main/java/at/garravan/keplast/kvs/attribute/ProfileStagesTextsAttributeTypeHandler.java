/*
 * Edits a semicolon-separated list of profile stage texts, either inline in a validated text cell
 * or through a dialog. openDialogEditor splits the stored value into trimmed entries and lets
 * ProfileStagesTextsDialog edit them. It then joins the result back with semicolons, while the
 * conversion methods pass the stored string through unchanged.
 */
package at.garravan.keplast.kvs.attribute;

import at.garravan.keplast.kvs.dialog.ProfileStagesTextsDialog;
import at.garravan.viewedit.core.attributes.IAttributeTypeHandler;
import at.garravan.viewedit.core.propertiesview.ISectionAttribute;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TextCellEditor;

public class ProfileStagesTextsAttributeTypeHandler implements IAttributeTypeHandler  {

	@Override
	public Object getAttributeObject(String attributeValue) {
		if (attributeValue != null) {
			// String.split drops trailing empty pieces, so a value made only of semicolons, such
			// as ";;", gives an empty array and is rejected; "" gives one empty piece and is
			// accepted.
			String[] lValues = attributeValue.split(";");
			if (lValues != null && lValues.length > 0) {
				return attributeValue;
			}
		}
		return null;
	}

	@Override
	public String getAttributeObjectModelString(Object attributeObj) {
		if (attributeObj instanceof String) {
			return (String)attributeObj;
		}
		// Non-strings become an empty string here rather than null.
		return "";
	}

	@Override
	public List<ISectionAttribute> getAttributes(
			ISectionAttribute baseAttribute) {
		return null;
	}

	@Override
	public Boolean hasDialogEditor() {
		return true;
	}

	@Override
	public Object getCellEditor(ISectionAttribute sectionAttribute) {
		TextCellEditor textCellEditor = new TextCellEditor();
		textCellEditor.setValidator(new ICellEditorValidator() {
			@Override
			public String isValid(Object value) {
				if (getAttributeObject(value.toString()) == null) {
					return "Value is not valid";
				}
				return null;
			}
		});
		return textCellEditor;
	}

	@Override
	public String openDialogEditor(ISectionAttribute sectionAttribute) {
		LinkedList<String> lTexts = new LinkedList<String>();
		String values = sectionAttribute.getValue();
		if (values != null && !values.isEmpty()) {
			// Entries are trimmed and trailing empty entries are dropped, so "a ; b;;" becomes the
			// list a, b.
			String[] value = values.split(";");
			for (String str : value) {
				lTexts.add(str.trim());
			}
		}
		
		ProfileStagesTextsDialog lDialog = new ProfileStagesTextsDialog(lTexts);
		lDialog.create();
		lDialog.getShell().setSize(250, 500);

		// On OK the edited entries are joined with bare semicolons, so the example above is stored
		// as "a;b". An empty list gives null, and Cancel returns the stored value unchanged.
		if (lDialog.open() == Dialog.OK) {
			lTexts = lDialog.getTexts();
			String lModelValue = null;
			Boolean first = true;
			// build new string
			if (lTexts.size() > 0) {
				for (String str : lTexts) {
					if (first)
					{
						lModelValue = str;
						first = false;
					}
					else
						lModelValue += ";" + str;

				}
				return lModelValue;
			}
		} else {
			return sectionAttribute.getValue();
		}
		return null;
	}

	@Override
	public String getLabeledValue(ISectionAttribute sectionAttribute) {
		return sectionAttribute.getValue();
	}

}
