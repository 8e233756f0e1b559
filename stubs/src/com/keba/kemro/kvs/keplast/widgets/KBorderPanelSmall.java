/*
 * Stand-in for the KVS runtime widget library: a container with a small titled border, a
 * gradient of that width and a background image for the enabled and the disabled state.
 */
package com.keba.kemro.kvs.keplast.widgets;

import com.keba.keplast.widgets.AbsImagePanel;

public class KBorderPanelSmall extends AbsImagePanel {

	private static final long serialVersionUID = 1L;

	private String title;
	private int gradientWidth;

	public String getTitle() {
		return title;
	}

	public void setTitleString(String title) {
		this.title = title;
	}

	public int getGradientWidth() {
		return gradientWidth;
	}

	public void setGradientWidth(int gradientWidth) {
		this.gradientWidth = gradientWidth;
	}
}
