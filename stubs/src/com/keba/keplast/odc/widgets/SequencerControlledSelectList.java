/* Stand-in for the KVS runtime widget library: a selection list controlled by the machine sequencer. */
package com.keba.keplast.odc.widgets;

import com.keba.kemro.kv.widgets.KvPanel;

public class SequencerControlledSelectList extends KvPanel {

	private static final long serialVersionUID = 1L;

	private String helpID;
	private int justification;
	private String tip;
	private boolean showInvalidValues;

	public String getHelpID() {
		return helpID;
	}

	public void setHelpID(String helpID) {
		this.helpID = helpID;
	}

	public int getJustification() {
		return justification;
	}

	public void setJustification(int justification) {
		this.justification = justification;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public boolean isShowInvalidValues() {
		return showInvalidValues;
	}

	public void setShowInvalidValues(boolean showInvalidValues) {
		this.showInvalidValues = showInvalidValues;
	}
}
