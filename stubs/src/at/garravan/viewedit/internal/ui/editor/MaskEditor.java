/* Stand-in for the host editor's mask editor: a GEF viewer of the mask's widget instances, and a GEF tree of them as its outline. */
package at.garravan.viewedit.internal.ui.editor;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

import at.garravan.viewedit.internal.ui.editor.parts.WidgetInstancePartFactory;
import at.garravan.viewedit.internal.ui.editor.parts.WidgetInstanceTreePart;
import at.garravan.viewedit.model.base.WidgetInstance;

/**
 * Shows the mask's basic layout in a scrolling GEF viewer and, per outline request, a new tree
 * page on it; both viewers share one edit domain, the graphical one providing selection.
 */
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
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IContentOutlinePage.class) {
			return adapter.cast(new ContentOutlinePage(new TreeViewer()) {
				@Override
				public void createControl(Composite parent) {
					super.createControl(parent);
					editDomain.addViewer(getViewer());
					getViewer().setEditPartFactory((context, model) -> new WidgetInstanceTreePart((WidgetInstance) model));
					getViewer().setContents(getMaskManagement().getMask().getBasicLayout());
				}
			});
		}
		return super.getAdapter(adapter);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
