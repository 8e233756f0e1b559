/* Stand-in for the KVS runtime widget library: the start, middle and smooth ramp fields, their label and units. */
package com.keba.kemro.kvs.keplast.widgets.special;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class RampAdjustFields2 extends RampAdjustField1Line {

	private static final long serialVersionUID = 1L;

	private final JLabel unitSmooth = new JLabel();
	private boolean visibleMid;
	private boolean visibleSmooth;
	private int unitFieldWidth;

	public RampAdjustFields2() {
		add(unitSmooth, BorderLayout.SOUTH);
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
