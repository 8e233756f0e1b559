/* Stand-in for the host editor's API: a variable format (texts or symbols for a variable's values). */
package at.garravan.viewedit.core.variable;

public class Format {

	private final String name;
	private final FORMATTYPE type;
	private final String text;

	public Format(String name, FORMATTYPE type, String text) {
		this.name = name;
		this.type = type;
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public FORMATTYPE getType() {
		return type;
	}

	public String getText() {
		return text;
	}
}
