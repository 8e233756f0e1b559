/* Stand-in for the KVS runtime widget library: a vertical analog bar with its label and unit. */
package com.keba.keplast.widgets.special;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;

import com.keba.kemro.kv.widgets.KvPanel;

public class KVerticalAnalogDisplay extends KvPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel();
	private final JLabel unit = new JLabel();

	private Color foregroundAnalogBar;
	private Color backgroundAnalogBar;

	public KVerticalAnalogDisplay() {
		add(label, BorderLayout.NORTH);
		add(unit, BorderLayout.SOUTH);
	}

	public void setTextLabel(String text) {
		label.setText(text);
	}

	public void setTextUnit(String text) {
		unit.setText(text);
	}

	public Color getForegroundAnalogBar() {
		return foregroundAnalogBar;
	}

	public void setForegroundAnalogBar(Color foregroundAnalogBar) {
		this.foregroundAnalogBar = foregroundAnalogBar;
	}

	public Color getBackgroundAnalogBar() {
		return backgroundAnalogBar;
	}

	public void setBackgroundAnalogBar(Color backgroundAnalogBar) {
		this.backgroundAnalogBar = backgroundAnalogBar;
	}
}
