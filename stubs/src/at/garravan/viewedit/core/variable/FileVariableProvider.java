/*
 * Stand-in for the host editor's variable provider: reads a project's variables, units, formats
 * and devices from the plain file "iecvariables.txt" in the project folder, one entry a line,
 * fields separated by ";", an empty field meaning "none", "#" starting a comment:
 *   variable;<short name>;<short text>;<long text>;<unit name>;<format name>
 *   unit;<name>;<ISO text>;<imperial text>
 *   format;<name>;TEXT|SYMBOL;<text>
 *   device;<name>
 */
package at.garravan.viewedit.core.variable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.list.WritableList;

import at.garravan.viewedit.model.base.Project;

/**
 * Parses the project's variable file on construction and on each refresh, clearing all four
 * collections first so a missing file leaves them empty. Each line's first field picks the
 * collection; empty or missing optional fields become null, and an unknown kind or format type
 * throws. Collection getters return synchronized copies.
 */
public class FileVariableProvider implements IKebaIecVariableProvider {

	public static final String FILE_NAME = "iecvariables.txt";

	private static final Realm REALM = new Realm() {
		@Override
		public boolean isCurrent() {
			return true;
		}
	};

	private final File file;
	private final HashMap<String, IBaseVariable> variables = new HashMap<String, IBaseVariable>();
	private final Map<String, DataVariable> devices = new LinkedHashMap<String, DataVariable>();
	private final List<Unit> units = new ArrayList<Unit>();
	private final List<Format> formats = new ArrayList<Format>();
	private final Project project;

	public FileVariableProvider(Project project) {
		this.project = project;
		file = new File(project.getLocation(), FILE_NAME);
		refresh();
	}

	@Override
	public synchronized void refresh() {
		variables.clear();
		devices.clear();
		units.clear();
		formats.clear();
		if (!file.isFile()) {
			return;
		}
		List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
		for (String line : lines) {
			if (line.isBlank() || line.trim().startsWith("#")) {
				continue;
			}
			String[] f = line.split(";", -1);
			switch (f[0].trim()) {
			case "variable":
				variables.put(f[1], new Variable(f[1], field(f, 2), field(f, 3), field(f, 4), field(f, 5)));
				break;
			case "unit":
				units.add(new Unit(f[1], field(f, 2), field(f, 3)));
				break;
			case "format":
				formats.add(new Format(f[1], FORMATTYPE.valueOf(f[2].trim()), field(f, 3)));
				break;
			case "device":
				devices.put(f[1], new DataVariable(f[1]));
				break;
			default:
				throw new IllegalStateException(file + ": unknown entry " + line);
			}
		}
	}

	private static String field(String[] fields, int index) {
		return index < fields.length && !fields[index].isEmpty() ? fields[index] : null;
	}

	@Override
	public boolean getValidIecEditVersionInstalled() {
		return project.getTargetPlatform().getIecEditVersion() != null;
	}

	@Override
	public synchronized Map<String, DataVariable> getVariableContainer() {
		return new LinkedHashMap<String, DataVariable>(devices);
	}

	@Override
	public void expandTree(String variableName) {
		// the file holds a flat list: every variable is already expanded
	}

	@Override
	public synchronized HashMap<String, IBaseVariable> getFlatVariableList() {
		return new HashMap<String, IBaseVariable>(variables);
	}

	@Override
	public synchronized WritableList getUnitList() {
		return new WritableList(REALM, new ArrayList<Unit>(units), Unit.class);
	}

	@Override
	public synchronized WritableList getFormatList() {
		return new WritableList(REALM, new ArrayList<Format>(formats), Format.class);
	}
}
