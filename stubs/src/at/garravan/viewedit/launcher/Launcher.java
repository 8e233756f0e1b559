/*
 * Launcher (not a stand-in): starts Equinox with every bundle of target/bundles, the stand-in and
 * plug-in jars of target/ and the extra bundles given, and runs the host application (or the one
 * given by -application) on a project folder.
 * Arguments: <project folder> [bundle jar | folder of bundle jars | Eclipse argument]...
 */
package at.garravan.viewedit.launcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

public final class Launcher {

	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		File target = new File(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
		List<File> bundles = jars(new File(target, "bundles"));
		bundles.addAll(jars(target));
		List<String> eclipseArgs = new ArrayList<String>(Arrays.asList("-consoleLog", "-clearPersistedState"));
		for (int i = 1; i < args.length; i++) {
			File file = new File(args[i]);
			if (file.isDirectory()) {
				bundles.addAll(jars(file));
			} else if (args[i].endsWith(".jar")) {
				bundles.add(file);
			} else {
				eclipseArgs.add(args[i]);
			}
		}
		List<String> osgiBundles = new ArrayList<String>();
		for (File bundle : bundles) {
			String start = bundle.getName().startsWith("org.apache.felix.scr") ? "@2:start" : "";
			osgiBundles.add("reference:" + bundle.getAbsoluteFile().toURI() + start);
		}
		System.setProperty("osgi.bundles", String.join(",", osgiBundles));
		System.setProperty("osgi.configuration.area", new File(target, "configuration").toURI().toString());
		System.setProperty("osgi.instance.area", new File(target, "workspace").toURI().toString());
		System.setProperty("osgi.install.area", target.toURI().toString());
		System.setProperty("osgi.clean", "true");
		System.setProperty("eclipse.noRegistryCache", "true");
		System.setProperty("eclipse.application", "at.garravan.viewedit.application");
		System.setProperty("viewedit.project", new File(args[0]).getAbsolutePath());
		Object result = EclipseStarter.run(eclipseArgs.toArray(new String[0]), null);
		EclipseStarter.shutdown();
		System.exit(result instanceof Integer ? (Integer) result : 1);
	}

	private static List<File> jars(File folder) {
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		List<File> list = new ArrayList<File>(Arrays.asList(jars == null ? new File[0] : jars));
		list.sort(null);
		return list;
	}
}
