/* Stand-in for the host editor's API: where the projects and the open project are found. */
package at.garravan.viewedit.core.project;

import at.garravan.viewedit.model.base.Project;

public interface IProjectFactory {

	IProjectFactory INSTANCE = new ProjectFactory();

	/** The open project, or null. */
	Project getProject();

	/** The project of that name, or null. */
	Project getProject(String projectName);

	/** Makes the project known and the open one. */
	void setProject(Project project);
}
