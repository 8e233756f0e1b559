/*
 * Stand-in for the KVS runtime widget library: a panel that shades its children with its
 * background colour, except within its clip insets.
 */
package com.keba.keplast.widgets.special;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import com.keba.kemro.kv.widgets.KvPanel;

public class ShadowPanel extends KvPanel {

	private static final long serialVersionUID = 1L;

	private final Insets clipInsets = new Insets(0, 0, 0, 0);

	public ShadowPanel(LayoutManager layout) {
		super(layout);
	}

	public void setClipInsets(int top, int left, int bottom, int right) {
		clipInsets.set(top, left, bottom, right);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(getBackground());
		g.fillRect(clipInsets.left, clipInsets.top, getWidth() - clipInsets.left - clipInsets.right,
				getHeight() - clipInsets.top - clipInsets.bottom);
	}
}
