/* Stand-in for the KVS runtime widget library: the switch that enables the machine sequencer. */
package com.keba.keplast.odc;

import javax.swing.JLabel;

import com.keba.kemro.kv.widgets.KvPanel;

public class EnableMachineSequencerSwitch extends KvPanel {

	private static final long serialVersionUID = 1L;

	/** The variable the switch is bound to, this stand-in's own name for it. */
	private final String variableNameText = "system.sequencerEnable";
	private final JLabel label = new JLabel();

	public EnableMachineSequencerSwitch() {
		add(label);
	}

	public void setText(String text) {
		label.setText(text);
	}

	public String getVariableNameText() {
		return variableNameText;
	}
}
