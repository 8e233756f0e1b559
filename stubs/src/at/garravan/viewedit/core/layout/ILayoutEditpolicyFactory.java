/* Stand-in for the host editor's API: gives the edit policies of a layout's containers in the mask editor and its outline tree. */
package at.garravan.viewedit.core.layout;

import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.editpolicies.TreeContainerEditPolicy;

import at.garravan.viewedit.model.base.Project;

public interface ILayoutEditpolicyFactory {

	LayoutEditPolicy getLayoutEditPolicy(Project project);

	TreeContainerEditPolicy getTreePartLayoutEditPolicy();
}
