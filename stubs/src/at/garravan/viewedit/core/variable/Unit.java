/* Stand-in for the host editor's API: a unit with its ISO and imperial texts. */
package at.garravan.viewedit.core.variable;

public class Unit {

	private final String name;
	private final String isoText;
	private final String imperialText;

	public Unit(String name, String isoText, String imperialText) {
		this.name = name;
		this.isoText = isoText;
		this.imperialText = imperialText;
	}

	public String getName() {
		return name;
	}

	public String getISOText() {
		return isoText;
	}

	public String getImerialText() {
		return imperialText;
	}
}
