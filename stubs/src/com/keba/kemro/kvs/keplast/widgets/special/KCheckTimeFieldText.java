/* Stand-in for the KVS runtime widget library: a time field with label and a check box. */
package com.keba.kemro.kvs.keplast.widgets.special;

import java.awt.Color;
import java.awt.Dimension;

import com.keba.keplast.widgets.AbsVarLabelWidget;

public class KCheckTimeFieldText extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;

	private Color backgroundField;
	private boolean checkBoxLeft;
	private boolean editable = true;
	private boolean enabledChkBox = true;
	private boolean enabledFieldByChkBox;
	private Dimension preferredSizeField;

	public Color getBackgroundField() { return backgroundField; }
	public void setBackgroundField(Color backgroundField) { this.backgroundField = backgroundField; }
	public boolean isCheckBoxLeft() { return checkBoxLeft; }
	public void setCheckBoxLeft(boolean checkBoxLeft) { this.checkBoxLeft = checkBoxLeft; }
	public boolean isEditable() { return editable; }
	public void setEditable(boolean editable) { this.editable = editable; }
	public boolean isEnabledChkBox() { return enabledChkBox; }
	public void setEnabledChkBox(boolean enabledChkBox) { this.enabledChkBox = enabledChkBox; }
	public boolean isEnabledFieldByChkBox() { return enabledFieldByChkBox; }
	public void setEnableFieldByCheckBox(boolean enabledFieldByChkBox) { this.enabledFieldByChkBox = enabledFieldByChkBox; }
	public Dimension getPreferredSizeField() { return preferredSizeField; }
	public void setPreferredSizeField(Dimension preferredSizeField) { this.preferredSizeField = preferredSizeField; }
}
