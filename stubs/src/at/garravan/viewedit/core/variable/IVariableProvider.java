/* Stand-in for the host editor's API: a project's variables, units, formats and devices. */
package at.garravan.viewedit.core.variable;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.databinding.observable.list.WritableList;

public interface IVariableProvider {

	void refresh();

	Map<String, DataVariable> getVariableContainer();

	void expandTree(String variableName);

	HashMap<String, IBaseVariable> getFlatVariableList();

	WritableList getUnitList();

	WritableList getFormatList();
}
