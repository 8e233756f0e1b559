/* Stand-in for the host editor's editor input: a mask of a project. */
package at.garravan.viewedit.internal.ui.editor;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

import at.garravan.viewedit.model.base.Mask;
import at.garravan.viewedit.model.base.Project;

/**
 * Wraps a project and mask; names itself by the mask's name, or "mask" when that is null.
 */
public class MaskEditorInput extends PlatformObject implements IEditorInput {

	private final Project project;
	private final Mask mask;

	public MaskEditorInput(Project project, Mask mask) {
		this.project = project;
		this.mask = mask;
	}

	public Project getProject() {
		return project;
	}

	public Mask getMask() {
		return mask;
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return ImageDescriptor.getMissingImageDescriptor();
	}

	@Override
	public String getName() {
		return mask.getName() == null ? "mask" : mask.getName();
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return project.getName() + "/" + getName();
	}
}
