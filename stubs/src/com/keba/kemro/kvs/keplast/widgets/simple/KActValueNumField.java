/* Stand-in for the KVS runtime widget library: a numeric field for an actual value with a bar. */
package com.keba.kemro.kvs.keplast.widgets.simple;

import java.awt.Color;

import com.keba.kemro.kv.widgets.KvPanel;

public class KActValueNumField extends KvPanel {

	private static final long serialVersionUID = 1L;

	private boolean appendUnit;
	private Color colorBar;
	private boolean editable = true;
	private String helpID;
	private int justification;
	private String modeBar;
	private int postCommaImp;
	private int postCommaISO;
	private int preCommaImp;
	private int preCommaISO;
	private int preferredColumns;
	private boolean showFieldShadow;
	private String unitTxt;
	private boolean visibleBar;

	public boolean isAppendUnit() { return appendUnit; }
	public void setAppendUnit(boolean appendUnit) { this.appendUnit = appendUnit; }
	public Color getColorBar() { return colorBar; }
	public void setColorBar(Color colorBar) { this.colorBar = colorBar; }
	public boolean isEditable() { return editable; }
	public void setEditable(boolean editable) { this.editable = editable; }
	public String getHelpID() { return helpID; }
	public void setHelpID(String helpID) { this.helpID = helpID; }
	public int getJustification() { return justification; }
	public void setJustification(int justification) { this.justification = justification; }
	public String getModeBar() { return modeBar; }
	public void setModeBar(String modeBar) { this.modeBar = modeBar; }
	public int getPostCommaImp() { return postCommaImp; }
	public void setPostCommaImp(int postCommaImp) { this.postCommaImp = postCommaImp; }
	public int getPostCommaISO() { return postCommaISO; }
	public void setPostCommaISO(int postCommaISO) { this.postCommaISO = postCommaISO; }
	public int getPreCommaImp() { return preCommaImp; }
	public void setPreCommaImp(int preCommaImp) { this.preCommaImp = preCommaImp; }
	public int getPreCommaISO() { return preCommaISO; }
	public void setPreCommaISO(int preCommaISO) { this.preCommaISO = preCommaISO; }
	public int getPreferredColumns() { return preferredColumns; }
	public void setPreferredColumns(int preferredColumns) { this.preferredColumns = preferredColumns; }
	public boolean isShowFieldShadow() { return showFieldShadow; }
	public void setShowFieldShadow(boolean showFieldShadow) { this.showFieldShadow = showFieldShadow; }
	public String getUnitTxt() { return unitTxt; }
	public void setUnitTxt(String unitTxt) { this.unitTxt = unitTxt; }
	public boolean isVisibleBar() { return visibleBar; }
	public void setVisibleBar(boolean visibleBar) { this.visibleBar = visibleBar; }
}
