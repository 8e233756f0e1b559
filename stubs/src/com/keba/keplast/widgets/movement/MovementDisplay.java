/* Stand-in for the KVS runtime widget library: the display of the machine's current movements. */
package com.keba.keplast.widgets.movement;

import com.keba.kemro.kv.widgets.KvPanel;

public class MovementDisplay extends KvPanel {

	private static final long serialVersionUID = 1L;

	private int movementIconsCount;

	public int getMovementIconsCount() {
		return movementIconsCount;
	}

	public void setMovementIconsCount(int movementIconsCount) {
		this.movementIconsCount = movementIconsCount;
	}
}
