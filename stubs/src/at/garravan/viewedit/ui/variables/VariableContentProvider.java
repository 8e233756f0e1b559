/* Stand-in for the host editor's variable tree content: the variables of a provider's variable container. */
package at.garravan.viewedit.ui.variables;

import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;

import at.garravan.viewedit.core.variable.IVariableProvider;

public class VariableContentProvider implements ITreeContentProvider {

	public VariableContentProvider(IVariableProvider variableProvider) {
	}

	/** The values of the container map given as input. */
	@Override
	public Object[] getElements(Object inputElement) {
		return inputElement instanceof Map ? ((Map<?, ?>) inputElement).values().toArray() : new Object[0];
	}

	/** The provider's variables are flat: none has children. */
	@Override
	public Object[] getChildren(Object parentElement) {
		return new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return false;
	}
}
