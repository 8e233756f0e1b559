/* Stand-in for the host editor's utilities used by the plug-in. */
package at.garravan.viewedit.core;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.TargetPlatform;

public final class ViewEditUtility {

	/** The folder of a project that stands in for the KVS runtime installation. */
	public static final String KVS_RUNTIME_FOLDER = "kvsruntime";

	private ViewEditUtility() {
	}

	public static IPath getKVSRuntimePath(Project project) {
		return new Path(project.getLocation().getAbsolutePath()).append(KVS_RUNTIME_FOLDER);
	}

	public static ITargetPlatformHandler getTargetPlatformHandler(String targetPlatformName) {
		return new ITargetPlatformHandler() {
			@Override
			public String getIecEditVersion(TargetPlatform targetPlatform) {
				return targetPlatform.getIecEditVersion();
			}

			@Override
			public String getIecVarPath(TargetPlatform targetPlatform) {
				return targetPlatform.getIecVarPath();
			}
		};
	}

	/** A path relative to the project made absolute; an absolute path stays as it is. */
	public static String getAbsolutePath(String path, IProject project) {
		if (path == null || new File(path).isAbsolute()) {
			return path;
		}
		return project.getLocation().append(path).toOSString();
	}
}
