/* Stand-in for the host editor's model: the layout of a container, with its attribute values. */
package at.garravan.viewedit.model.base;

import org.eclipse.emf.common.util.EMap;

public class LayoutInstance extends ModelObject {

	public LayoutInstance() {
		super(BasePackage.LAYOUT_INSTANCE);
	}

	public LayoutInstance(String layoutId) {
		this();
		setLayoutId(layoutId);
	}

	public String getLayoutId() {
		return (String) get("layoutId");
	}

	public void setLayoutId(String layoutId) {
		set("layoutId", layoutId);
	}

	public EMap<String, String> getAttributeValues() {
		return map("attributeValues");
	}

	public EMap<String, String> getDefaultAttributeValues() {
		return map("defaultAttributeValues");
	}
}
