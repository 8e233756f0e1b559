/* Stand-in for the KVS runtime widget library: the base panel of the widgets, a java.awt container. */
package com.keba.kemro.kv.widgets;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.LayoutManager;

public class KvPanel extends Container {

	private static final long serialVersionUID = 1L;

	private int displayLevel;
	private int inputLevel;

	public KvPanel() {
		this(new BorderLayout());
	}

	public KvPanel(LayoutManager layout) {
		setLayout(layout);
	}

	public int getDisplayLevel() { return displayLevel; }
	public void setDisplayLevel(int displayLevel) { this.displayLevel = displayLevel; }
	public int getInputLevel() { return inputLevel; }
	public void setInputLevel(int inputLevel) { this.inputLevel = inputLevel; }
}
