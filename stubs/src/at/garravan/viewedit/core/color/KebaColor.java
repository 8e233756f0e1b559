/* Stand-in for the host editor's API: a colour of the project's colour table, by name and value. */
package at.garravan.viewedit.core.color;

import java.awt.Color;

public class KebaColor {

	private final String colorName;
	private final Color color;

	public KebaColor(String colorName, Color color) {
		this.colorName = colorName;
		this.color = color;
	}

	public String getColorName() {
		return colorName;
	}

	public Color getColor() {
		return color;
	}
}
