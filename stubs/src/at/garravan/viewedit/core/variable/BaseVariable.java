/* Stand-in for the host editor's API: the common base of the entries of the variable tree. */
package at.garravan.viewedit.core.variable;

public class BaseVariable implements IBaseVariable {

	private final String shortName;

	public BaseVariable(String shortName) {
		this.shortName = shortName;
	}

	@Override
	public String getShortName() {
		return shortName;
	}

	@Override
	public String toString() {
		return shortName;
	}
}
