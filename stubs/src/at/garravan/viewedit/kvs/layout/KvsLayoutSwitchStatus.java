/* Stand-in for the host editor's API: a layout switch answer that keeps what it is given. */
package at.garravan.viewedit.kvs.layout;

import at.garravan.viewedit.core.layout.ILayoutSwitchStatus;

public class KvsLayoutSwitchStatus implements ILayoutSwitchStatus {

	private final boolean valid;
	private final String description;

	public KvsLayoutSwitchStatus(boolean valid, String description) {
		this.valid = valid;
		this.description = description;
	}

	@Override
	public boolean isValid() {
		return valid;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
