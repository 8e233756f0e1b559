/* Stand-in for the KVS runtime widget library: one line of ramp fields for a profile element, its label, field and unit. */
package com.keba.kemro.kvs.keplast.widgets.special;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;

import com.keba.keplast.widgets.AbsVarLabelWidget;

public class RampAdjustField1Line extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;

	private final JLabel unit = new JLabel();
	private Color backgroundField;

	public RampAdjustField1Line() {
		add(unit, BorderLayout.EAST);
	}

	public void setTextUnit(String textUnit) {
		unit.setText(textUnit);
	}

	public Color getBackgroundField() {
		return backgroundField;
	}

	public void setBackgroundField(Color backgroundField) {
		this.backgroundField = backgroundField;
	}
}
