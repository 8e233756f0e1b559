/* Stand-in for the host editor's API: an IEC variable with its texts, unit name and format name. */
package at.garravan.viewedit.core.variable;

public class Variable extends BaseVariable {

	private final String shortText;
	private final String longText;
	private final String unit;
	private final String format;

	public Variable(String shortName, String shortText, String longText, String unit, String format) {
		super(shortName);
		this.shortText = shortText;
		this.longText = longText;
		this.unit = unit;
		this.format = format;
	}

	public String getShortText() {
		return shortText;
	}

	public String getLongText() {
		return longText;
	}

	public String getUnit() {
		return unit;
	}

	public String getFormat() {
		return format;
	}
}
