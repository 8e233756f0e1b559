/* Stand-in for the host editor's model: a widget instance's location in its container. */
package at.garravan.viewedit.model.base;

public class Position extends ModelObject {

	public Position() {
		super(BasePackage.POSITION);
	}

	public Position(int x, int y) {
		this();
		setX(x);
		setY(y);
	}

	public int getX() {
		return (Integer) get("x");
	}

	public void setX(int x) {
		set("x", x);
	}

	public int getY() {
		return (Integer) get("y");
	}

	public void setY(int y) {
		set("y", y);
	}
}
