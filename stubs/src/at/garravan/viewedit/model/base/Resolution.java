/* Stand-in for the host editor's model: a widget instance's size. */
package at.garravan.viewedit.model.base;

public class Resolution extends ModelObject {

	public Resolution() {
		super(BasePackage.RESOLUTION);
	}

	public Resolution(int width, int height) {
		this();
		setWidth(width);
		setHeight(height);
	}

	public int getWidth() {
		return (Integer) get("width");
	}

	public void setWidth(int width) {
		set("width", width);
	}

	public int getHeight() {
		return (Integer) get("height");
	}

	public void setHeight(int height) {
		set("height", height);
	}
}
