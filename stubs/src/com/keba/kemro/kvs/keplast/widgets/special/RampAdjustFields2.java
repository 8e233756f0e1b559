/* Stand-in for the KVS runtime widget library: the start, middle and smooth ramp fields, their label and units. */
package com.keba.kemro.kvs.keplast.widgets.special;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;

import com.keba.keplast.widgets.AbsVarLabelWidget;

public class RampAdjustFields2 extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;

	private final JLabel unit = new JLabel();
	private final JLabel unitSmooth = new JLabel();
	private boolean visibleMid;
	private boolean visibleSmooth;
	private int unitFieldWidth;
	private Color backgroundField;

	public RampAdjustFields2() {
		add(unit, BorderLayout.EAST);
		add(unitSmooth, BorderLayout.SOUTH);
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

	public void setTextUnitSmooth(String textUnit) {
		unitSmooth.setText(textUnit);
	}

	public boolean isVisibleMid() {
		return visibleMid;
	}

	public void setVisibleMid(boolean visibleMid) {
		this.visibleMid = visibleMid;
	}

	public boolean isVisibleSmooth() {
		return visibleSmooth;
	}

	public void setVisibleSmooth(boolean visibleSmooth) {
		this.visibleSmooth = visibleSmooth;
	}

	public int getUnitFieldWidth() {
		return unitFieldWidth;
	}

	public void setUnitFieldWidth(int unitFieldWidth) {
		this.unitFieldWidth = unitFieldWidth;
	}
}
