/* Stand-in for the KVS runtime widget library: what its numeric fields with label share (number format, field sizes). */
package com.keba.kemro.kvs.keplast.widgets;

import java.awt.Dimension;

import com.keba.keplast.widgets.AbsVarLabelWidget;

public abstract class AbsNumFieldText extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;

	private int postCommaISO;
	private int preCommaISO;
	private int preferredColumns;
	private Dimension preferredSizeNumField;
	private int unitFieldWidth;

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
}
