/*
 * Stand-in for the KVS runtime widget library: the header row of a profile table, the stage
 * column's title and the label and unit of the pressure, velocity and position columns.
 */
package com.keba.kemro.kvs.keplast.profile;

import javax.swing.JLabel;

import com.keba.kemro.kv.widgets.KvPanel;
import com.keba.kemro.kvs.control.menu.KvsGridLayout;

public class ProfileStageHeader extends KvPanel {

	private static final long serialVersionUID = 1L;

	protected JLabel labelPressure = new JLabel();
	protected JLabel unitPressure = new JLabel();
	protected JLabel labelVel = new JLabel();
	protected JLabel unitVel = new JLabel();
	protected JLabel labelPosition = new JLabel();
	protected JLabel unitPosition = new JLabel();

	public ProfileStageHeader(String stageTitle) {
		super(new KvsGridLayout(2, 0));
		add(new JLabel(stageTitle));
		add(labelPressure);
		add(labelVel);
		add(labelPosition);
		add(new JLabel());
		add(unitPressure);
		add(unitVel);
		add(unitPosition);
	}
}
