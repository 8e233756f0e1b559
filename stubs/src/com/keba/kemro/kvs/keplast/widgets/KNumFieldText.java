/* Stand-in for the KVS runtime widget library: a numeric field with label and unit. */
package com.keba.kemro.kvs.keplast.widgets;

import java.awt.Color;

public class KNumFieldText extends AbsNumFieldText {

	private static final long serialVersionUID = 1L;

	private Color backgroundField;
	private boolean editable = true;
	private boolean renderAsTextField;
	private String textUnit;
	private boolean unitRemoved;
	private boolean unitVisible = true;

	public Color getBackgroundField() { return backgroundField; }
	public void setBackgroundField(Color backgroundField) { this.backgroundField = backgroundField; }
	public boolean isEditable() { return editable; }
	public void setEditable(boolean editable) { this.editable = editable; }
	public boolean isRenderAsTextField() { return renderAsTextField; }
	public void setRenderAsTextField(boolean renderAsTextField) { this.renderAsTextField = renderAsTextField; }
	public void setTextUnit(String textUnit) { this.textUnit = textUnit; }
	public boolean isUnitRemoved() { return unitRemoved; }
	public boolean isUnitVisible() { return unitVisible; }
	public void setUnitVisible(boolean unitVisible) { this.unitVisible = unitVisible; }
	public void removeUnit() { unitRemoved = true; }
}
