/* Stand-in for the host editor's API: gives the variable provider of a project. */
package at.garravan.viewedit.core.variable;

import at.garravan.viewedit.model.base.Project;

public interface IVariableProviderFactory {

	IVariableProvider getInstance(Project project);
}
