/* Stand-in for the KVS runtime widget library: a numeric field with label, unit and a check box. */
package com.keba.kemro.kvs.keplast.widgets;

import java.awt.Color;
import java.awt.Dimension;

import com.keba.keplast.widgets.AbsVarLabelWidget;

public class KCheckNumFieldText extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;

	private Color backgroundField;
	private boolean editable = true;
	private boolean enabledChkBox = true;
	private boolean enabledFieldByChkBox;
	private Dimension preferredSizeNumField;
	private int unitFieldWidth;
	private String textUnit;
	private boolean unitRemoved;
	private boolean unitVisible = true;

	public Color getBackgroundField() { return backgroundField; }
	public void setBackgroundField(Color backgroundField) { this.backgroundField = backgroundField; }
	public boolean isEditable() { return editable; }
	public boolean isEnabledChkBox() { return enabledChkBox; }
	public void setEnabledChkBox(boolean enabledChkBox) { this.enabledChkBox = enabledChkBox; }
	public boolean isEnabledFieldByChkBox() { return enabledFieldByChkBox; }
	public void setEnableFieldByCheckBox(boolean enabledFieldByChkBox) { this.enabledFieldByChkBox = enabledFieldByChkBox; }
	public Dimension getPreferredSizeNumfield() { return preferredSizeNumField; }
	public void setPreferredSizeNumField(Dimension preferredSizeNumField) { this.preferredSizeNumField = preferredSizeNumField; }
	public int getUnitFieldWidth() { return unitFieldWidth; }
	public void setUnitFieldWidth(int unitFieldWidth) { this.unitFieldWidth = unitFieldWidth; }
	public void setTextUnit(String textUnit) { this.textUnit = textUnit; }
	public boolean isUnitRemoved() { return unitRemoved; }
	public boolean isUnitVisible() { return unitVisible; }
	public void setUnitVisible(boolean unitVisible) { this.unitVisible = unitVisible; }
	public void removeUnit() { unitRemoved = true; }
}
