/* Stand-in for the KVS runtime widget library: a check box with label. */
package com.keba.kemro.kvs.keplast.widgets;

import com.keba.keplast.widgets.AbsVarLabelWidget;

public class KCheckBoxText extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;

	private boolean checkBoxLeft;
	private boolean showInputDialog;
	private int sizeCheckbox;
	private int unitFieldWidth;

	public boolean isCheckBoxLeft() { return checkBoxLeft; }
	public void setCheckBoxLeft(boolean checkBoxLeft) { this.checkBoxLeft = checkBoxLeft; }
	public boolean isShowInputDialog() { return showInputDialog; }
	public void setShowInputDialog(boolean showInputDialog) { this.showInputDialog = showInputDialog; }
	public int getSizeCheckbox() { return sizeCheckbox; }
	public void setSizeCheckbox(int sizeCheckbox) { this.sizeCheckbox = sizeCheckbox; }
	public int getUnitFieldWidth() { return unitFieldWidth; }
	public void setUnitFieldWidth(int unitFieldWidth) { this.unitFieldWidth = unitFieldWidth; }
}
