/* Stand-in for the KVS runtime widget library: the panel of the context menu's buttons. */
package com.keba.keplast.widgets.menu;

import java.awt.Dimension;

import com.keba.kemro.kv.widgets.KvPanel;

public class ContextMenuPanel extends KvPanel {

	private static final long serialVersionUID = 1L;

	private int buttonsCount;
	private Dimension preferredSizeButtons;

	public int getButtonsCount() {
		return buttonsCount;
	}

	public void setButtonsCount(int buttonsCount) {
		this.buttonsCount = buttonsCount;
	}

	public Dimension getPreferredSizeButtons() {
		return preferredSizeButtons;
	}

	public void setPreferredSizeButtons(Dimension preferredSizeButtons) {
		this.preferredSizeButtons = preferredSizeButtons;
	}
}
