/* Stand-in for the host editor's properties-view cell editor: a combo of String items whose value is the String shown. */
package at.garravan.viewedit.internal.propertiesview;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Keeps the value in a field until the combo exists, then in the combo's text; Enter applies and
 * deactivates, Escape cancels, focus loss goes to CellEditor's handling.
 */
public class StringComboBoxCellEditor extends CellEditor {

	private String[] items = new String[0];
	private String value = "";
	private CCombo combo;

	public void setItems(String[] items) {
		this.items = items;
		if (combo != null) {
			combo.setItems(items);
		}
	}

	@Override
	protected Control createControl(Composite parent) {
		combo = new CCombo(parent, getStyle());
		combo.setItems(items);
		combo.addModifyListener(e -> {
			boolean valid = isCorrect(combo.getText());
			valueChanged(isValueValid(), valid);
		});
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				fireApplyEditorValue();
				deactivate();
			}
		});
		combo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				StringComboBoxCellEditor.this.focusLost();
			}
		});
		combo.addTraverseListener(e -> {
			if (e.detail == SWT.TRAVERSE_ESCAPE) {
				fireCancelEditor();
			}
		});
		combo.setText(value);
		return combo;
	}

	@Override
	protected Object doGetValue() {
		return combo != null ? combo.getText() : value;
	}

	@Override
	protected void doSetFocus() {
		combo.setFocus();
	}

	@Override
	protected void doSetValue(Object value) {
		this.value = value == null ? "" : (String) value;
		if (combo != null) {
			combo.setText(this.value);
		}
	}
}
