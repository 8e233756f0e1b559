/* Stand-in for the host editor's mask editor: a GEF viewer of the mask's widget instances. */
package at.garravan.viewedit.internal.ui.editor;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.widgets.Composite;

import at.garravan.viewedit.internal.ui.editor.parts.WidgetInstancePartFactory;

public class MaskEditor extends AbstractViewEditEditor {

	public static final String ID = "at.garravan.viewedit.maskEditor";

	private final DefaultEditDomain editDomain = new DefaultEditDomain(this);
	private final GraphicalViewer viewer = new ScrollingGraphicalViewer();

	@Override
	public void createPartControl(Composite parent) {
		viewer.createControl(parent);
		editDomain.addViewer(viewer);
		viewer.setRootEditPart(new ScalableRootEditPart());
		viewer.setEditPartFactory(new WidgetInstancePartFactory());
		viewer.setContents(getMaskManagement().getMask().getBasicLayout());
		getSite().setSelectionProvider(viewer);
	}

	public GraphicalViewer getGraphicalViewer() {
		return viewer;
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
