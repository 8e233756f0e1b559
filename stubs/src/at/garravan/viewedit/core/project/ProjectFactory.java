/* Stand-in for the host editor's project factory: keeps the projects the host opened. */
package at.garravan.viewedit.core.project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import at.garravan.viewedit.model.base.Project;

/**
 * Holds projects by name; setProject registers one and makes it open.
 */
class ProjectFactory implements IProjectFactory {

	private final Map<String, Project> projects = new ConcurrentHashMap<String, Project>();
	private volatile Project project;

	@Override
	public Project getProject() {
		return project;
	}

	@Override
	public Project getProject(String projectName) {
		return projectName == null ? null : projects.get(projectName);
	}

	@Override
	public void setProject(Project project) {
		projects.put(project.getName(), project);
		this.project = project;
	}
}
