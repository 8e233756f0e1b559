/* Stand-in for the host editor's API: a top-level data variable of the project, such as a device. */
package at.garravan.viewedit.core.variable;

public class DataVariable extends BaseVariable {

	public DataVariable(String name) {
		super(name);
	}

	public String getName() {
		return getShortName();
	}
}
