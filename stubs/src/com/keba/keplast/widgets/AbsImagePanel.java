/* Stand-in for the KVS runtime widget library: the base of the containers with a background image for the enabled and the disabled state. */
package com.keba.keplast.widgets;

import java.awt.Image;

import com.keba.kemro.kv.widgets.KvPanel;

import espial.image.ImageBundle;

public abstract class AbsImagePanel extends KvPanel {

	private static final long serialVersionUID = 1L;

	private ImageBundle backgroundImage;
	private ImageBundle backgroundImageDisabled;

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
}
