/* Stand-in for the runtime's image library: an AWT image with the name it was loaded under. */
package espial.image;

import java.awt.Image;

public class ImageBundle {

	private final Image image;
	private String name;

	public ImageBundle(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
