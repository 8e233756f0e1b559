/*
 * Stand-in for the KVS runtime widget library: a container with a small titled border, a
 * gradient of that width and a background image for the enabled and the disabled state.
 */
package com.keba.kemro.kvs.keplast.widgets;

import java.awt.Image;

import com.keba.kemro.kv.widgets.KvPanel;

import espial.image.ImageBundle;

public class KBorderPanelSmall extends KvPanel {

	private static final long serialVersionUID = 1L;

	private ImageBundle backgroundImage;
	private ImageBundle backgroundImageDisabled;
	private String title;
	private int gradientWidth;

	public ImageBundle getBackgroundImageBundle() {
		return backgroundImage;
	}

	public void setBackgroundImage(Image image) {
		backgroundImage = new ImageBundle(image);
	}

	public ImageBundle getBackgroundImageBundleDisabled() {
		return backgroundImageDisabled;
	}

	public void setBackgroundImageDisabled(Image image) {
		backgroundImageDisabled = new ImageBundle(image);
	}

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
