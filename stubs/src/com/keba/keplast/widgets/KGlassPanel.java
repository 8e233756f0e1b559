/*
 * Stand-in for the KVS runtime widget library: a container drawn as glass, with a background
 * image for the enabled and the disabled state and an optional link.
 */
package com.keba.keplast.widgets;

import java.awt.Image;

import com.keba.kemro.kv.widgets.KvPanel;

import espial.image.ImageBundle;

public class KGlassPanel extends KvPanel {

	private static final long serialVersionUID = 1L;

	private ImageBundle backgroundImage;
	private ImageBundle backgroundImageDisabled;
	private boolean enabledGlass;
	private boolean enabledLink;
	private String link;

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

	public boolean getEnabledGlass() {
		return enabledGlass;
	}

	public void setEnabledGlass(boolean enabledGlass) {
		this.enabledGlass = enabledGlass;
	}

	public boolean getEnabledLink() {
		return enabledLink;
	}

	public void setEnabledLink(boolean enabledLink) {
		this.enabledLink = enabledLink;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
