/*
 * Stand-in for the host editor's model: a dynamic attribute, which names the variable used when a
 * condition is equal and the one used when it is unequal.
 */
package at.garravan.viewedit.model.base;

public class DynamicAttribute extends ModelObject {

	public DynamicAttribute() {
		super(BasePackage.DYNAMIC_ATTRIBUTE);
	}

	public String getEqual() {
		return (String) get("equal");
	}

	public void setEqual(String equal) {
		set("equal", equal);
	}

	public String getUnequal() {
		return (String) get("unequal");
	}

	public void setUnequal(String unequal) {
		set("unequal", unequal);
	}
}
