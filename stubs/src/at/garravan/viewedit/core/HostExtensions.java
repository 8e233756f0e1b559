/*
 * Stand-in for the host editor's way of finding plug-in contributions: the Eclipse extension
 * registry of the running platform, or, where no platform runs (plain unit tests), a registry of
 * its own filled from every plugin.xml on the class path.
 */
package at.garravan.viewedit.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;

public final class HostExtensions {

	private static final Object TOKEN = new Object();
	private static IExtensionRegistry standalone;

	private HostExtensions() {
	}

	public static synchronized IExtensionRegistry registry() {
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		if (registry != null) {
			return registry;
		}
		if (standalone == null) {
			standalone = RegistryFactory.createRegistry(new RegistryStrategy(null, null), TOKEN, null);
			try {
				Enumeration<URL> files = HostExtensions.class.getClassLoader().getResources("plugin.xml");
				while (files.hasMoreElements()) {
					URL file = files.nextElement();
					try (InputStream in = file.openStream()) {
						standalone.addContribution(in, ContributorFactorySimple.createContributor(file.toString()), false,
								file.toString(), null, TOKEN);
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return standalone;
	}

	public static IConfigurationElement[] elements(String extensionPoint) {
		return registry().getConfigurationElementsFor(extensionPoint);
	}

	/** The first element of that name at the point whose attribute has that value, or null. */
	public static IConfigurationElement find(String extensionPoint, String name, String attribute, String value) {
		for (IConfigurationElement element : elements(extensionPoint)) {
			if (element.getName().equals(name) && element.getAttribute(attribute) != null
					&& element.getAttribute(attribute).equals(value)) {
				return element;
			}
		}
		return null;
	}
}
