/*
 * Stand-in for the KVS runtime widget library: the header panel of the screen, with the current
 * alarm, six state icons, the operation mode's icon and the customer's logo.
 */
package com.keba.keplast.widgets.baselayout;

import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import com.keba.kemro.kv.widgets.KvPanel;

public class DefaultPlastHeaderPanel extends KvPanel {

	private static final long serialVersionUID = 1L;

	/** The variable of the machine's operation mode, this stand-in's own name for it. */
	private final String variableOperationMode = "system.operationMode";
	private final JLabel alarm = new JLabel();
	private final JLabel[] icons = new JLabel[8];

	public DefaultPlastHeaderPanel() {
		super(new GridLayout(1, 0));
		add(alarm);
		for (int i = 0; i < icons.length; i++) {
			icons[i] = new JLabel();
			add(icons[i]);
		}
	}

	public void setTextAlarm(String text) {
		alarm.setText(text);
	}

	public String getVariableOperationMode() {
		return variableOperationMode;
	}

	private void setIcon(int index, Image image) {
		icons[index].setIcon(image == null ? null : new ImageIcon(image));
	}

	public void setIconState1(Image image) {
		setIcon(0, image);
	}

	public void setIconState2(Image image) {
		setIcon(1, image);
	}

	public void setIconState3(Image image) {
		setIcon(2, image);
	}

	public void setIconState4(Image image) {
		setIcon(3, image);
	}

	public void setIconState5(Image image) {
		setIcon(4, image);
	}

	public void setIconState6(Image image) {
		setIcon(5, image);
	}

	public void setIconOperationMode(Image image) {
		setIcon(6, image);
	}

	public void setIconOEMLogo(Image image) {
		setIcon(7, image);
	}
}
