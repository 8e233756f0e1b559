/* Stand-in for the KVS runtime widget library: a label with a tool tip. */
package com.keba.kemro.kvs.keplast.widgets.simple;

import com.keba.kemro.kv.widgets.KvPanel;

public class KLabelTip extends KvPanel {

	private static final long serialVersionUID = 1L;

	private int justification;
	private String text;
	private String tip;

	public int getJustification() { return justification; }
	public void setJustification(int justification) { this.justification = justification; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getTip() { return tip; }
	public void setTip(String tip) { this.tip = tip; }
}
