/* Stand-in for the KVS runtime widget library: the header above start, middle and smooth ramp fields. */
package com.keba.kemro.kvs.keplast.widgets.special;

import com.keba.kemro.kv.widgets.KvPanel;

public class RampAdjustFields2Header extends KvPanel {

	private static final long serialVersionUID = 1L;

	private int fieldWidth;
	private int fieldWidthSmooth;
	private boolean visibleSmooth;
	private boolean visibleMid;

	public int getFieldWidth() {
		return fieldWidth;
	}

	public void setFieldWidth(int fieldWidth) {
		this.fieldWidth = fieldWidth;
	}

	public int getFieldWidthSmooth() {
		return fieldWidthSmooth;
	}

	public void setFieldWidthSmooth(int fieldWidthSmooth) {
		this.fieldWidthSmooth = fieldWidthSmooth;
	}

	public boolean isVisibleSmooth() {
		return visibleSmooth;
	}

	public void setVisibleSmooth(boolean visibleSmooth) {
		this.visibleSmooth = visibleSmooth;
	}

	public boolean isVisibleMid() {
		return visibleMid;
	}

	public void setVisibleMid(boolean visibleMid) {
		this.visibleMid = visibleMid;
	}
}
