/* Stand-in for the KVS runtime widget library: a mark (coloured dot) that can hide itself. */
package com.keba.kemro.kvs.keplast.widgets.simple;

import java.awt.Color;

import com.keba.kemro.kv.widgets.KvPanel;

public class KHidingMark extends KvPanel {

	private static final long serialVersionUID = 1L;

	private Color markColor;
	private int markSize;
	private boolean state;
	private String tip;

	public Color getMarkColor() { return markColor; }
	public void setMarkColor(Color markColor) { this.markColor = markColor; }
	public int getMarkSize() { return markSize; }
	public void setMarkSize(int markSize) { this.markSize = markSize; }
	public void setState(boolean state) { this.state = state; }
	public String getTip() { return tip; }
	public void setTip(String tip) { this.tip = tip; }
}
