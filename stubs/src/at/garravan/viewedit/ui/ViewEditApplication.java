/*
 * Stand-in for the host editor's application: brings the project folder named by the system
 * property "viewedit.project" into the workspace, makes it the open project, starts the host's
 * plug-ins and opens the workbench with the mask editor on an empty mask of that project. With the
 * argument -closeAfterStartup the workbench closes once it is up.
 */
package at.garravan.viewedit.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.namespace.BundleNamespace;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;

import at.garravan.viewedit.core.project.IProjectFactory;
import at.garravan.viewedit.internal.ui.editor.MaskEditor;
import at.garravan.viewedit.internal.ui.editor.MaskEditorInput;
import at.garravan.viewedit.model.base.Mask;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.TargetPlatform;

public class ViewEditApplication implements IApplication {

	public static final String PROJECT_PROPERTY = "viewedit.project";

	private static final String STARTED_TOPIC = "at/garravan/viewedit/started";

	@Override
	public Object start(IApplicationContext context) throws Exception {
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		boolean close = Arrays.asList(args).contains("-closeAfterStartup");
		Project project = openProject(new File(System.getProperty(PROJECT_PROPERTY)));
		startPlugins();
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				@Override
				public String getInitialWindowPerspectiveId() {
					return MaskPerspective.ID;
				}

				@Override
				public void postStartup() {
					IWorkbench workbench = getWorkbenchConfigurer().getWorkbench();
					Mask mask = new Mask();
					mask.setName("mask");
					try {
						workbench.getActiveWorkbenchWindow().getActivePage().openEditor(new MaskEditorInput(project, mask),
								MaskEditor.ID);
					} catch (PartInitException e) {
						throw new IllegalStateException(e);
					}
					// posted behind the workbench's own start-up events, so that those are handled
					// before started() may close the workbench
					IEventBroker broker = workbench.getService(IEventBroker.class);
					broker.subscribe(STARTED_TOPIC, event -> display.asyncExec(() -> started(workbench, close)));
					display.asyncExec(() -> broker.post(STARTED_TOPIC, project));
				}

				@Override
				public void postShutdown() {
					try {
						ResourcesPlugin.getWorkspace().save(true, null);
					} catch (CoreException e) {
						throw new IllegalStateException(e);
					}
				}
			});
			return code == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	/** Called in the UI thread once the workbench runs with the mask editor open. */
	protected void started(IWorkbench workbench, boolean close) {
		if (close) {
			workbench.close();
		}
	}

	@Override
	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			workbench.getDisplay().syncExec(() -> workbench.close());
		}
	}

	/** Links the folder into the workspace as a project and makes it the open project of the host. */
	public static Project openProject(File folder) throws CoreException, IOException {
		File location = folder.getCanonicalFile();
		IProject resource = ResourcesPlugin.getWorkspace().getRoot().getProject(location.getName());
		if (resource.exists() && !location.equals(resource.getLocation().toFile())) {
			resource.delete(false, true, null);
		}
		if (!resource.exists()) {
			IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(location.getName());
			description.setLocation(new Path(location.getPath()));
			resource.create(description, null);
		}
		resource.open(null);
		Properties targetPlatform = new Properties();
		try (InputStream in = new FileInputStream(new File(location, "targetplatform.properties"))) {
			targetPlatform.load(in);
		}
		Project project = new Project(location.getName(), location, new TargetPlatform(targetPlatform.getProperty("name"),
				targetPlatform.getProperty("iecEditVersion"), targetPlatform.getProperty("iecVarPath")));
		IProjectFactory.INSTANCE.setProject(project);
		return project;
	}

	/** Starts the bundles that require the host bundle, now that a project is open. */
	private void startPlugins() throws BundleException {
		Bundle host = FrameworkUtil.getBundle(ViewEditApplication.class);
		for (BundleWire wire : host.adapt(BundleWiring.class).getProvidedWires(BundleNamespace.BUNDLE_NAMESPACE)) {
			wire.getRequirer().getBundle().start(Bundle.START_TRANSIENT);
		}
	}
}
