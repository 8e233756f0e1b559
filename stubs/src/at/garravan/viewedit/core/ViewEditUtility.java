/* Stand-in for the host editor's utilities used by the plug-in. */
package at.garravan.viewedit.core;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

import at.garravan.viewedit.core.project.IProjectFactory;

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

	/** A class loader over the project's compiled classes (the folder "bin" of the project). */
	public static URLClassLoader getClassLoader(String projectName) {
		File classes = new File(IProjectFactory.INSTANCE.getProject(projectName).getLocation(), "bin");
		try {
			return new URLClassLoader(new URL[] { classes.toURI().toURL() }, ViewEditUtility.class.getClassLoader());
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Tells the user that the IEC edit version the target platform needs is not installed. */
	public static void openMsgBoxNoValidIecVersion(String iecEditVersion) {
		MessageDialog.openError(Display.getDefault().getActiveShell(), "IEC edit version",
				"No valid IEC edit version installed (" + iecEditVersion + ").");
	}
}
