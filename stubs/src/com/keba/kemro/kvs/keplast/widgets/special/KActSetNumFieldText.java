/* Stand-in for the KVS runtime widget library: numeric fields for an actual and a set value with label, unit and bar. */
package com.keba.kemro.kvs.keplast.widgets.special;

import java.awt.Color;
import java.awt.Dimension;

import com.keba.keplast.widgets.AbsVarLabelWidget;

public class KActSetNumFieldText extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;

	private Color backgroundField;
	private Color colorBar;
	private boolean editable = true;
	private String modeBar;
	private boolean orderActSet;
	private int postCommaISO;
	private int preCommaISO;
	private int preferredColumns;
	private Dimension preferredSizeNumField;
	private int unitFieldWidth;
	private boolean visibleBarAct;
	private String textUnit;
	private boolean unitRemoved;
	private boolean unitVisible = true;

	public Color getBackgroundField() { return backgroundField; }
	public void setBackgroundField(Color backgroundField) { this.backgroundField = backgroundField; }
	public Color getColorBar() { return colorBar; }
	public void setColorBar(Color colorBar) { this.colorBar = colorBar; }
	public boolean isEditable() { return editable; }
	public String getModeBar() { return modeBar; }
	public void setModeBar(String modeBar) { this.modeBar = modeBar; }
	public boolean isOrderActSet() { return orderActSet; }
	public void setOrderActSet(boolean orderActSet) { this.orderActSet = orderActSet; }
	public int getPostCommaISO() { return postCommaISO; }
	public void setPostCommaISO(int postCommaISO) { this.postCommaISO = postCommaISO; }
	public int getPreCommaISO() { return preCommaISO; }
	public void setPreCommaISO(int preCommaISO) { this.preCommaISO = preCommaISO; }
	public int getPreferredColumns() { return preferredColumns; }
	public void setPreferredColumns(int preferredColumns) { this.preferredColumns = preferredColumns; }
	public Dimension getPreferredSizeNumfield() { return preferredSizeNumField; }
	public void setPreferredSizeNumField(Dimension preferredSizeNumField) { this.preferredSizeNumField = preferredSizeNumField; }
	public int getUnitFieldWidth() { return unitFieldWidth; }
	public void setUnitFieldWidth(int unitFieldWidth) { this.unitFieldWidth = unitFieldWidth; }
	public boolean isVisibleBarAct() { return visibleBarAct; }
	public void setVisibleBarAct(boolean visibleBarAct) { this.visibleBarAct = visibleBarAct; }
	public void setTextUnit(String textUnit) { this.textUnit = textUnit; }
	public boolean isUnitRemoved() { return unitRemoved; }
	public boolean isUnitVisible() { return unitVisible; }
	public void setUnitVisible(boolean unitVisible) { this.unitVisible = unitVisible; }
	public void removeUnit() { unitRemoved = true; }
}
