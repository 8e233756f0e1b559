/* Stand-in for the KVS runtime widget library: the line showing the current alarm. */
package com.keba.keplast.widgets;

import javax.swing.JLabel;

import com.keba.kemro.kv.widgets.KvPanel;

public class AlarmDisplayPlast extends KvPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel alarm = new JLabel();

	public AlarmDisplayPlast() {
		add(alarm);
	}

	public void setTextAlarm(String text) {
		alarm.setText(text);
	}
}
