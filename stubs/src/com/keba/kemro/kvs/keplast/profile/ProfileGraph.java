/* Stand-in for the KVS runtime widget library: a profile's graph, its axis labelled with the unit. */
package com.keba.kemro.kvs.keplast.profile;

import java.awt.BorderLayout;

import javax.swing.JLabel;

import com.keba.kemro.kv.widgets.KvPanel;

public class ProfileGraph extends KvPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel unit = new JLabel();

	public ProfileGraph() {
		add(unit, BorderLayout.SOUTH);
	}

	public void setTextUnit(String textUnit) {
		unit.setText(textUnit);
	}
}
