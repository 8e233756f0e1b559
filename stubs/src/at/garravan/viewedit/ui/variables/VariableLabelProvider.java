/* Stand-in for the host editor's variable tree labels: a variable's short name. */
package at.garravan.viewedit.ui.variables;

import org.eclipse.jface.viewers.LabelProvider;

import at.garravan.viewedit.core.variable.BaseVariable;

public class VariableLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		return element instanceof BaseVariable ? ((BaseVariable) element).getShortName() : super.getText(element);
	}
}
