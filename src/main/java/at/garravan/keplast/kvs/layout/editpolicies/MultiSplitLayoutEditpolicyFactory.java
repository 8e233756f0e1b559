/*
 * Supplies a new CWIMultiSplitLayoutEditPolicy for layout editing and a new CWITreePartEditPolicy
 * for the outline tree on each call; the project passed in has no influence on what is returned.
 */
package at.garravan.keplast.kvs.layout.editpolicies;

import at.garravan.viewedit.core.layout.ILayoutEditpolicyFactory;
import at.garravan.viewedit.model.base.Project;

import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.editpolicies.TreeContainerEditPolicy;

/**
 * Factory for the MultiSplitLayout edit policies of a ContainerWidgetInstance.
 */
public class MultiSplitLayoutEditpolicyFactory implements
		ILayoutEditpolicyFactory {

	public LayoutEditPolicy getLayoutEditPolicy(Project project) {
		return new CWIMultiSplitLayoutEditPolicy();
	}

	public TreeContainerEditPolicy getTreePartLayoutEditPolicy() {
		return new CWITreePartEditPolicy();
	}
}
