/*
 * Stand-in for the KVS runtime widget library: the base of the widgets that show a label (the
 * variable's text) in front of their fields. doLayout() gives the label the width its text needs
 * in its font; getSizeLabel() is the label's laid-out size.
 */
package com.keba.keplast.widgets;

import java.awt.Dimension;
import java.awt.FontMetrics;

import com.keba.kemro.kv.widgets.KvPanel;

public abstract class AbsVarLabelWidget extends KvPanel {

	private static final long serialVersionUID = 1L;

	private String text;
	private String labelType;
	private String helpID;
	private int justificationText;
	private final Dimension sizeLabel = new Dimension();

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void doLayout() {
		super.doLayout();
		if (getFont() == null || text == null) {
			sizeLabel.setSize(0, getHeight());
			return;
		}
		FontMetrics metrics = getFontMetrics(getFont());
		sizeLabel.setSize(Math.min(metrics.stringWidth(text), getWidth()), getHeight());
	}

	public Dimension getSizeLabel() {
		return new Dimension(sizeLabel);
	}

	public String getLabelType() { return labelType; }
	public void setLabelType(String labelType) { this.labelType = labelType; }
	public String getHelpID() { return helpID; }
	public void setHelpID(String helpID) { this.helpID = helpID; }
	public int getJustificationText() { return justificationText; }
	public void setJustificationText(int justificationText) { this.justificationText = justificationText; }
}
