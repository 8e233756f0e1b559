/* Stand-in for the host editor's model: a mask (screen), the root of a containment tree. */
package at.garravan.viewedit.model.base;

public class Mask extends ModelObject {

	public Mask() {
		super(BasePackage.MASK);
		setBasicLayout(new BasicLayout());
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String name) {
		set("name", name);
	}

	public BasicLayout getBasicLayout() {
		return (BasicLayout) get("basicLayout");
	}

	public void setBasicLayout(BasicLayout basicLayout) {
		set("basicLayout", basicLayout);
	}
}
