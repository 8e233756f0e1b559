/* Stand-in for the host editor's API: the management of the mask open in an editor, its changes and its project. */
package at.garravan.viewedit.core.mask;

import at.garravan.viewedit.model.base.Project;

public interface IMaskManagement {

	Project getProject();
}
