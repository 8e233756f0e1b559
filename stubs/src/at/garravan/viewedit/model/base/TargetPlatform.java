/*
 * Stand-in for the host editor's model: the target platform (runtime version) a project is built
 * for, with its installed IEC edit version (null when none is) and its IEC variable path.
 */
package at.garravan.viewedit.model.base;

public class TargetPlatform {

	private final String name;
	private final String iecEditVersion;
	private final String iecVarPath;

	public TargetPlatform(String name, String iecEditVersion, String iecVarPath) {
		this.name = name;
		this.iecEditVersion = iecEditVersion;
		this.iecVarPath = iecVarPath;
	}

	public String getName() {
		return name;
	}

	public String getIecEditVersion() {
		return iecEditVersion;
	}

	public String getIecVarPath() {
		return iecVarPath;
	}
}
