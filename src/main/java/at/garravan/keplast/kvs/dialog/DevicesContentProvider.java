/*
 * Reuses VariableContentProvider for the top-level elements but reports no children, so the device
 * tree shows a flat list.
 */
package at.garravan.keplast.kvs.dialog;

import at.garravan.viewedit.core.variable.IVariableProvider;
import at.garravan.viewedit.ui.variables.VariableContentProvider;

public class DevicesContentProvider extends VariableContentProvider {
	IVariableProvider varProvider;
	
	public DevicesContentProvider(IVariableProvider vp) {
		super(vp);
	}
	
	public boolean hasChildren(Object element) {
		return false;
	}

	public Object[] getChildren(Object parentElement) {
		return null;
		
	}
		
}
