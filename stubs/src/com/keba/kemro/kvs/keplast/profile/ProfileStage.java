/*
 * Stand-in for the KVS runtime widget library: one stage (row) of a profile table, its label,
 * mark, pressure, velocity and position cells; a cell not shown is hidden.
 */
package com.keba.kemro.kvs.keplast.profile;

import java.awt.Component;

import javax.swing.JLabel;

import com.keba.kemro.kv.widgets.KvPanel;

public class ProfileStage {

	protected JLabel labelStage = new JLabel();
	private final KvPanel pressure = new KvPanel();
	private final KvPanel velocity = new KvPanel();
	private final KvPanel position = new KvPanel();
	private final KvPanel mark = new KvPanel();

	public ProfileStage(boolean showPressure, boolean showVelocity, boolean showPosition) {
		pressure.setVisible(showPressure);
		velocity.setVisible(showVelocity);
		position.setVisible(showPosition);
	}

	public Component getComponentLabel() {
		return labelStage;
	}

	public Component getComponentPressure() {
		return pressure;
	}

	public Component getComponentVelocity() {
		return velocity;
	}

	public Component getComponentPosition() {
		return position;
	}

	public Component getComponentMark() {
		return mark;
	}
}
