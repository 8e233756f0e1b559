/*
 * Build step of the launch (not a stand-in): makes two jars from Maven Central acceptable to
 * Equinox. commons-jxpath's imports of servlet, JSP, beanutils and JDOM become optional, and a
 * bundle org.apache.batik.css 1.16.0 is made that embeds the Batik jars and their dependencies.
 * Arguments: the folder of the bundles, the folder of the jars to embed.
 */
package at.garravan.viewedit.launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public final class BundleFixes {

	private static final List<String> OPTIONAL = Arrays.asList("javax.servlet", "org.apache.commons.beanutils", "org.jdom");

	private BundleFixes() {
	}

	public static void main(String[] args) throws IOException {
		File bundles = new File(args[0]);
		fixJxpath(new File(bundles, "commons-jxpath-1.3.jar"));
		batikBundle(new File(args[1]).listFiles((dir, name) -> name.endsWith(".jar")),
				new File(bundles, "org.apache.batik.css_1.16.0.jar"));
	}

	private static void fixJxpath(File jar) throws IOException {
		Manifest manifest;
		try (JarFile in = new JarFile(jar)) {
			manifest = new Manifest(in.getManifest());
		}
		List<String> imports = new ArrayList<String>();
		for (String clause : clauses(manifest.getMainAttributes().getValue("Import-Package"))) {
			boolean optional = OPTIONAL.stream().anyMatch(clause::startsWith) && !clause.contains("resolution:=");
			imports.add(optional ? clause + ";resolution:=optional" : clause);
		}
		manifest.getMainAttributes().putValue("Import-Package", String.join(",", imports));
		File fixed = new File(jar.getPath() + ".tmp");
		try (JarFile in = new JarFile(jar); JarOutputStream out = new JarOutputStream(new FileOutputStream(fixed), manifest)) {
			for (Enumeration<JarEntry> entries = in.entries(); entries.hasMoreElements();) {
				JarEntry entry = entries.nextElement();
				if (!entry.getName().equalsIgnoreCase(JarFile.MANIFEST_NAME)) {
					try (InputStream data = in.getInputStream(entry)) {
						copy(new JarEntry(entry.getName()), data, out);
					}
				}
			}
		}
		Files.move(fixed.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** The clauses of a manifest header, split at the commas outside quotes. */
	private static List<String> clauses(String header) {
		List<String> clauses = new ArrayList<String>();
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i < header.length(); i++) {
			if (header.charAt(i) == '"') {
				quoted = !quoted;
			} else if (header.charAt(i) == ',' && !quoted) {
				clauses.add(header.substring(start, i).trim());
				start = i + 1;
			}
		}
		clauses.add(header.substring(start).trim());
		return clauses;
	}

	private static void batikBundle(File[] jars, File bundle) throws IOException {
		Arrays.sort(jars);
		TreeSet<String> packages = new TreeSet<String>();
		List<String> classPath = new ArrayList<String>();
		for (File jar : jars) {
			classPath.add(jar.getName());
			try (JarFile in = new JarFile(jar)) {
				for (Enumeration<JarEntry> entries = in.entries(); entries.hasMoreElements();) {
					String name = entries.nextElement().getName();
					if (name.endsWith(".class") && name.lastIndexOf('/') > 0) {
						packages.add(name.substring(0, name.lastIndexOf('/')).replace('/', '.'));
					}
				}
			}
		}
		List<String> exports = new ArrayList<String>();
		for (String name : packages) {
			exports.add(name.startsWith("org.w3c.css.sac") ? name + ";version=\"1.3.0\"" : name);
		}
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue("Bundle-ManifestVersion", "2");
		main.putValue("Bundle-SymbolicName", "org.apache.batik.css");
		main.putValue("Bundle-Version", "1.16.0");
		main.putValue("Bundle-ClassPath", String.join(",", classPath));
		main.putValue("Export-Package", String.join(",", exports));
		main.putValue("Import-Package", "org.w3c.css.sac;version=\"1.3.0\"");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(bundle), manifest)) {
			for (File jar : jars) {
				try (InputStream data = Files.newInputStream(jar.toPath())) {
					copy(new JarEntry(jar.getName()), data, out);
				}
			}
		}
	}

	private static void copy(JarEntry entry, InputStream data, JarOutputStream out) throws IOException {
		out.putNextEntry(entry);
		data.transferTo(out);
		out.closeEntry();
	}
}
