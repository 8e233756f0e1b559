/*
 * Stand-in for the host editor's model: the definition of a widget's or layout's attribute, as
 * registered in a plugin.xml (name, type name of the attribute type registry, description).
 */
package at.garravan.viewedit.model.base;

public class Attribute {

	private final String name;
	private final String type;
	private final String description;
	private boolean layoutContainerNeeded;

	public Attribute(String name, String type, String description) {
		this.name = name;
		this.type = type;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public boolean isLayoutContainerNeeded() {
		return layoutContainerNeeded;
	}

	public void setLayoutContainerNeeded(boolean layoutContainerNeeded) {
		this.layoutContainerNeeded = layoutContainerNeeded;
	}
}
