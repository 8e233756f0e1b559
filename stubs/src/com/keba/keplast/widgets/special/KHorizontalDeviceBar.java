/*
 * Stand-in for the KVS runtime widget library: a device's horizontal bar with its icon, the icon
 * and the zero point on the left or the right, the bar possibly inverted.
 */
package com.keba.keplast.widgets.special;

import java.awt.Color;

import com.keba.kemro.kv.widgets.KvPanel;

import espial.image.ImageBundle;

public class KHorizontalDeviceBar extends KvPanel {

	private static final long serialVersionUID = 1L;

	private Color foregroundAnalogBar;
	private Color backgroundAnalogBar;
	private ImageBundle imageBundle;
	private boolean inverted;
	private boolean iconPosition;
	private boolean zeroPosition;

	public Color getForegroundAnalogBar() {
		return foregroundAnalogBar;
	}

	public void setForegroundAnalogBar(Color foregroundAnalogBar) {
		this.foregroundAnalogBar = foregroundAnalogBar;
	}

	public Color getBackgroundAnalogBar() {
		return backgroundAnalogBar;
	}

	public void setBackgroundAnalogBar(Color backgroundAnalogBar) {
		this.backgroundAnalogBar = backgroundAnalogBar;
	}

	public ImageBundle getImageBundle() {
		return imageBundle;
	}

	public void setImageBundle(ImageBundle imageBundle) {
		this.imageBundle = imageBundle;
	}

	public boolean isInverted() {
		return inverted;
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	/** True: the icon is on the right. */
	public boolean getIconPosition() {
		return iconPosition;
	}

	public void setIconPosition(boolean iconPosition) {
		this.iconPosition = iconPosition;
	}

	/** True: the zero point is on the right. */
	public boolean getZeroPosition() {
		return zeroPosition;
	}

	public void setZeroPosition(boolean zeroPosition) {
		this.zeroPosition = zeroPosition;
	}
}
