/* Stand-in for the KVS runtime widget library: a numeric field with label and unit. */
package com.keba.kemro.kvs.keplast.widgets;

import java.awt.Color;
import java.awt.Dimension;

import com.keba.keplast.widgets.AbsVarLabelWidget;

public class KNumFieldText extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;

	private Color backgroundField;
	private boolean editable = true;
	private int postCommaISO;
	private int preCommaISO;
	private int preferredColumns;
	private Dimension preferredSizeNumField;
	private boolean renderAsTextField;
	private int unitFieldWidth;
	private String textUnit;
	private boolean unitRemoved;
	private boolean unitVisible = true;

	public Color getBackgroundField() { return backgroundField; }
	public void setBackgroundField(Color backgroundField) { this.backgroundField = backgroundField; }
	public boolean isEditable() { return editable; }
	public void setEditable(boolean editable) { this.editable = editable; }
	public int getPostCommaISO() { return postCommaISO; }
	public void setPostCommaISO(int postCommaISO) { this.postCommaISO = postCommaISO; }
	public int getPreCommaISO() { return preCommaISO; }
	public void setPreCommaISO(int preCommaISO) { this.preCommaISO = preCommaISO; }
	public int getPreferredColumns() { return preferredColumns; }
	public void setPreferredColumns(int preferredColumns) { this.preferredColumns = preferredColumns; }
	public Dimension getPreferredSizeNumfield() { return preferredSizeNumField; }
	public void setPreferredSizeNumField(Dimension preferredSizeNumField) { this.preferredSizeNumField = preferredSizeNumField; }
	public boolean isRenderAsTextField() { return renderAsTextField; }
	public void setRenderAsTextField(boolean renderAsTextField) { this.renderAsTextField = renderAsTextField; }
	public int getUnitFieldWidth() { return unitFieldWidth; }
	public void setUnitFieldWidth(int unitFieldWidth) { this.unitFieldWidth = unitFieldWidth; }
	public void setTextUnit(String textUnit) { this.textUnit = textUnit; }
	public boolean isUnitRemoved() { return unitRemoved; }
	public boolean isUnitVisible() { return unitVisible; }
	public void setUnitVisible(boolean unitVisible) { this.unitVisible = unitVisible; }
	public void removeUnit() { unitRemoved = true; }
}
