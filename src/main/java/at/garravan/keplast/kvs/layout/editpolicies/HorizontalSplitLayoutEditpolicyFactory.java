/*
 * Hands out edit policies for containers with the horizontal-split layout: the shared
 * CWITreePartEditPolicy for the outline tree and CWIHorizontalSplitLayoutEditPolicy for layout
 * editing, each a new instance on every call.
 */
package at.garravan.keplast.kvs.layout.editpolicies;

import at.garravan.viewedit.core.layout.ILayoutEditpolicyFactory;
import at.garravan.viewedit.model.base.Project;

import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.editpolicies.TreeContainerEditPolicy;

/**
 * Factory for the HorizontalSplitLayout edit policies of a ContainerWidgetInstance.
 */
public class HorizontalSplitLayoutEditpolicyFactory implements
		ILayoutEditpolicyFactory {

	public HorizontalSplitLayoutEditpolicyFactory() {
		super();
	}

	public TreeContainerEditPolicy getTreePartLayoutEditPolicy() {
		return new CWITreePartEditPolicy();
	}

	public LayoutEditPolicy getLayoutEditPolicy(Project project) {
		return new CWIHorizontalSplitLayoutEditPolicy();
	}
}
