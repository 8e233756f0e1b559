/*
 * Checks, from inside the running workbench, that the started plug-in points the widget library's
 * configuration paths at the open project's files and shares that project with the active mask
 * editor. The second test restarts the plug-in on a copy of the project that lacks the touch UI
 * file, capturing standard output, and expects the old touch UI path to stay in place. It then
 * restores the sample project and restarts again, leaving the state the first test expects.
 */
package at.garravan.keplast.kvs.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.core.project.IProjectFactory;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.ui.ViewEditApplication;

import com.keba.kemro.kv.util.KvTouchUI;
import com.keba.util.Config;

/** The plug-in started by the host on the open project (the sample project of the launch). */
public class StartTest
{
	/**
	 * Relative to the project folder; the copy in the restart test omits exactly this file.
	 */
	private static final String TOUCH_UI = "kvsruntime/system/view/config/touchUI.properties";

	@Test
	public void startPointsTheWidgetLibraryAtTheProjectFiles()
	{
		File project = IProjectFactory.INSTANCE.getProject().getLocation();
		assertEquals(new File(project, "contents/appltouchui.properties").getPath(), KvTouchUI.getApplPath());
		assertEquals(new File(project, "contents/applCfg.properties").getPath(), Config.getApplPath());
		assertEquals(new File(project, "kvsruntime/system/view/config/hmiCfg.properties").getPath(), Config.getPath());
		assertEquals(new File(project, TOUCH_UI).getPath(), KvTouchUI.getPath());
		// Shows that the project's configuration file was actually loaded, not just that its path
		// was set.
		assertEquals("100", Config.getProperty("hmi.refreshRate"));
		assertEquals(Bundle.ACTIVE, KePlastBasePlugin.getDefault().getBundle().getState());
		// Assumes the active editor is the mask editor and that it adapts to IMaskManagement;
		// otherwise this throws a NullPointerException.
		IMaskManagement maskManagement = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.getActiveEditor().getAdapter(IMaskManagement.class);
		assertSame(IProjectFactory.INSTANCE.getProject(), maskManagement.getProject());
	}

	@Test
	public void restartSkipsAMissingFileAndSaysStarted() throws Exception
	{
		Project sampleProject = IProjectFactory.INSTANCE.getProject();
		File sample = sampleProject.getLocation();
		Path copy = Files.createTempDirectory("project");
		try (Stream<Path> files = Files.walk(sample.toPath()))
		{
			// The cast lets the for loop iterate the stream, while try-with-resources closes the
			// directory walk.
			for (Path file : (Iterable<Path>) files::iterator)
				if (Files.isRegularFile(file) && !file.endsWith(TOUCH_UI))
				{
					// Relativizing against the sample and resolving against the copy keeps the
					// folder layout, e.g. sample/contents/a.properties becomes
					// copy/contents/a.properties.
					Path target = copy.resolve(sample.toPath().relativize(file));
					Files.createDirectories(target.getParent());
					Files.copy(file, target);
				}
		}
		KePlastBasePlugin before = KePlastBasePlugin.getDefault();
		Bundle bundle = before.getBundle();
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		try
		{
			ViewEditApplication.openProject(copy.toFile());
			// Redirected only after openProject, so the console holds just the output of the
			// restart; autoflush writes each line through.
			System.setOut(new PrintStream(console, true));
			bundle.stop();
			bundle.start();
			System.setOut(out);
			// Compared against the copy's real path, so a temporary folder reached through a
			// symbolic link still matches.
			assertEquals(copy.toRealPath().resolve("contents/appltouchui.properties").toString(), KvTouchUI.getApplPath());
			// The copy has no touch UI file, so the path keeps pointing at the sample's file.
			assertEquals(new File(sample, TOUCH_UI).getPath(), KvTouchUI.getPath());
			assertNotSame(before, KePlastBasePlugin.getDefault());
			assertTrue(console.toString().contains("Started plugin: " + KePlastBasePlugin.PLUGIN_ID), console.toString());
		}
		finally
		{
			System.setOut(out);
			// Test methods run sorted by name, so this test runs before
			// startPointsTheWidgetLibraryAtTheProjectFiles, which needs the sample project and a
			// plug-in restarted on it.
			IProjectFactory.INSTANCE.setProject(sampleProject);
			bundle.stop();
			bundle.start();
			// The first true also deletes the project's contents on disk.
			ResourcesPlugin.getWorkspace().getRoot().getProject(copy.toFile().getName()).delete(true, true, null);
		}
	}
}
