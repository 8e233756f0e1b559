/*
 * Restarts the KePlast plug-in so that its start installs the help jars it finds under help/, and
 * checks which bundles result. The choice follows the default locale: de_AT installs both help.de
 * and help.de_AT, while a locale with no jar of its own falls back to en_US. Stopping the plug-in
 * removes those bundles. A log listener catches the message logged when no jars exist, and the
 * finally block restores the locale and restarts the plug-in.
 */
package at.garravan.keplast.kvs.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.wiring.FrameworkWiring;

import at.garravan.keplast.kvs.KePlastBasePlugin;

/**
 * Help jars in the plug-in bundle: here in a fragment that the test builds, installs and attaches
 * to the running plug-in, so that the plug-in's findEntries("help", ...) sees them. The fragment
 * stays attached for the rest of the launch.
 */
public class HelpJarsTest
{
	@Test
	public void helpJarsOfTheLocaleElseEnglishAreInstalledAndRemoved() throws Exception
	{
		Bundle plugin = KePlastBasePlugin.getDefault().getBundle();
		BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
		List<String> log = new ArrayList<String>();
		ILogListener listener = (status, pluginId) -> log.add(status.getMessage());
		Locale locale = Locale.getDefault();
		Platform.addLogListener(listener);
		try
		{
			// Before the fragment is installed the bundle has no help entries, so start only logs
			// that there is nothing to install.
			plugin.stop();
			plugin.start();
			assertTrue(log.contains("No helpfiles for installation"), log.toString());

			Bundle fragment = context.installBundle(helpFragment("de", "de_AT", "en_US", "fr").toURI().toString());
			// Resolving through the system bundle's FrameworkWiring attaches the fragment to the
			// plug-in, so its help/ entries become visible.
			assertTrue(context.getBundle(0).adapt(FrameworkWiring.class).resolveBundles(List.of(fragment)));
			// de_AT takes the language jar and the country jar, but not en_US or fr.
			Locale.setDefault(new Locale("de", "AT"));
			plugin.stop();
			plugin.start();
			assertEquals("{help.de=32, help.de_AT=32}", helpBundles(context).toString());

			Locale.setDefault(Locale.ITALY);
			plugin.stop();
			// Stop uninstalls every help bundle that start installed.
			assertEquals("{}", helpBundles(context).toString());
			plugin.start();
			// No help jar matches Italian, so the English one is used.
			assertEquals("{help.en_US=32}", helpBundles(context).toString());
		}
		finally
		{
			Platform.removeLogListener(listener);
			Locale.setDefault(locale);
			// Restarting under the restored locale leaves the plug-in running for later tests.
			plugin.stop();
			plugin.start();
		}
	}

	/** The help bundles installed, with their states (32 = ACTIVE). */
	private static Map<String, Integer> helpBundles(BundleContext context)
	{
		// A TreeMap orders entries by name, so toString gives a stable string to compare.
		Map<String, Integer> states = new TreeMap<String, Integer>();
		for (Bundle bundle : context.getBundles())
			if (bundle.getSymbolicName() != null && bundle.getSymbolicName().startsWith("help."))
				states.put(bundle.getSymbolicName(), bundle.getState());
		return states;
	}

	/** A fragment of the plug-in holding help/<name>.jar for each name, each a bundle "help.<name>". */
	private static File helpFragment(String... names) throws IOException
	{
		File file = File.createTempFile("helpfragment", ".jar");
		file.deleteOnExit();
		try (JarOutputStream out = jar(new FileOutputStream(file), "test.helpfragment", "Fragment-Host", KePlastBasePlugin.PLUGIN_ID))
		{
			for (String name : names)
			{
				ByteArrayOutputStream help = new ByteArrayOutputStream();
				// Each inner jar holds only a manifest; closing it writes the finished jar into
				// the buffer before it is copied in.
				jar(help, "help." + name).close();
				out.putNextEntry(new JarEntry("help/" + name + ".jar"));
				out.write(help.toByteArray());
				out.closeEntry();
			}
		}
		return file;
	}

	private static JarOutputStream jar(OutputStream out, String symbolicName, String... headers) throws IOException
	{
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue("Bundle-ManifestVersion", "2");
		main.putValue("Bundle-SymbolicName", symbolicName);
		// headers alternate header name and value.
		for (int i = 0; i < headers.length; i += 2)
			main.putValue(headers[i], headers[i + 1]);
		return new JarOutputStream(out, manifest);
	}
}
