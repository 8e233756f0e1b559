/* Stand-in for the KVS runtime widget library: a mark (coloured dot) with label. */
package com.keba.kemro.kvs.keplast.widgets;

import java.awt.Color;

import com.keba.keplast.widgets.AbsVarLabelWidget;

public class KMarkText extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;

	private Color colorMark;
	private boolean markLeft;
	private int sizeMark;
	private int unitFieldWidth;

	public Color getColorMark() { return colorMark; }
	public void setColorMark(Color colorMark) { this.colorMark = colorMark; }
	public boolean isMarkLeft() { return markLeft; }
	public void setMarkLeft(boolean markLeft) { this.markLeft = markLeft; }
	public int getSizeMark() { return sizeMark; }
	public void setSizeMark(int sizeMark) { this.sizeMark = sizeMark; }
	public int getUnitFieldWidth() { return unitFieldWidth; }
	public void setUnitFieldWidth(int unitFieldWidth) { this.unitFieldWidth = unitFieldWidth; }
}
