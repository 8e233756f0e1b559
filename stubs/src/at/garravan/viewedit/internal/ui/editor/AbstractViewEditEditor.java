/* Stand-in for the host editor's base of its editors: an editor of a mask of a project, adapting to its mask management. */
package at.garravan.viewedit.internal.ui.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.core.mask.MaskManagement;
import at.garravan.viewedit.model.base.Project;

/**
 * Accepts only MaskEditorInput, building a MaskManagement from its project and mask, which
 * getAdapter returns for IMaskManagement; saving does nothing; isDirty is always false.
 */
public abstract class AbstractViewEditEditor extends EditorPart {

	private MaskManagement maskManagement;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof MaskEditorInput)) {
			throw new PartInitException("not a mask: " + input);
		}
		setSite(site);
		setInput(input);
		setPartName(input.getName());
		maskManagement = new MaskManagement(((MaskEditorInput) input).getProject(), ((MaskEditorInput) input).getMask());
	}

	public Project getProject() {
		return maskManagement.getProject();
	}

	public MaskManagement getMaskManagement() {
		return maskManagement;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IMaskManagement.class) {
			return adapter.cast(maskManagement);
		}
		return super.getAdapter(adapter);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
