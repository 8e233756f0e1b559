/* Stand-in for the host editor's mask management: the mask an editor shows, of its project. */
package at.garravan.viewedit.core.mask;

import at.garravan.viewedit.model.base.Mask;
import at.garravan.viewedit.model.base.Project;

public class MaskManagement implements IMaskManagement {

	private final Project project;
	private final Mask mask;

	public MaskManagement(Project project, Mask mask) {
		this.project = project;
		this.mask = mask;
	}

	@Override
	public Project getProject() {
		return project;
	}

	public Mask getMask() {
		return mask;
	}
}
