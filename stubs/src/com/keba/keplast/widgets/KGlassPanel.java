/*
 * Stand-in for the KVS runtime widget library: a container drawn as glass, with a background
 * image for the enabled and the disabled state and an optional link.
 */
package com.keba.keplast.widgets;

public class KGlassPanel extends AbsImagePanel {

	private static final long serialVersionUID = 1L;

	private boolean enabledGlass;
	private boolean enabledLink;
	private String link;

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
