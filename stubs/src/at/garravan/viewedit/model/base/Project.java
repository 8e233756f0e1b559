/*
 * Stand-in for the host editor's model: a project of masks, with its folder on disk and its
 * target platform.
 */
package at.garravan.viewedit.model.base;

import java.io.File;

public class Project {

	private final String name;
	private final File location;
	private final TargetPlatform targetPlatform;

	public Project(String name, File location, TargetPlatform targetPlatform) {
		this.name = name;
		this.location = location;
		this.targetPlatform = targetPlatform;
	}

	public String getName() {
		return name;
	}

	public File getLocation() {
		return location;
	}

	public TargetPlatform getTargetPlatform() {
		return targetPlatform;
	}
}
