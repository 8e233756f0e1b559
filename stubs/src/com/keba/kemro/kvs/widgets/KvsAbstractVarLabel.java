/* Stand-in for the KVS runtime widget library: base of the labels showing a text of a variable. */
package com.keba.kemro.kvs.widgets;

import com.keba.kemro.kv.widgets.KvPanel;

public abstract class KvsAbstractVarLabel extends KvPanel {

	private static final long serialVersionUID = 1L;

	private int justification;
	private String label;
	private String tip;

	public int getJustification() { return justification; }
	public void setJustification(int justification) { this.justification = justification; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public String getTip() { return tip; }
	public void setTip(String tip) { this.tip = tip; }
	public void setText(String text) { setLabel(text); }
}
