/*
 * Stand-in for the KVS runtime widget library: a layout of the regions TOP, SEPARATOR_TOP, LEFT,
 * SEPARATOR, RIGHT, SEPARATOR_BOTTOM, BOTTOM and TITLE_RIGHT.
 */
package com.keba.keplast.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Stacks TOP, SEPARATOR_TOP, the middle row, SEPARATOR_BOTTOM and BOTTOM at their preferred heights,
 * the middle row taking the rest and split as in {@link KHorizontalSplitLayout}. TITLE_RIGHT sits at
 * its preferred size in the top right corner, over TOP.
 */
public class KMultiSplitLayout extends KHorizontalSplitLayout {

	private final Insets insetsTop = new Insets(0, 0, 0, 0);
	private final Insets insetsBottom = new Insets(0, 0, 0, 0);

	public Insets getInsetsTop() {
		return (Insets) insetsTop.clone();
	}

	public void setInsetsTop(int top, int left, int bottom, int right) {
		insetsTop.set(top, left, bottom, right);
	}

	public Insets getInsetsBottom() {
		return (Insets) insetsBottom.clone();
	}

	public void setInsetsBottom(int top, int left, int bottom, int right) {
		insetsBottom.set(top, left, bottom, right);
	}

	private int height(String region, Insets in) {
		Component c = regions.get(region);
		return c == null ? 0 : c.getPreferredSize().height + in.top + in.bottom;
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		Insets none = new Insets(0, 0, 0, 0);
		int x = in.left;
		int y = in.top;
		int width = parent.getWidth() - in.left - in.right;
		int heightTop = height("TOP", insetsTop);
		int heightSepTop = height("SEPARATOR_TOP", none);
		int heightSepBottom = height("SEPARATOR_BOTTOM", none);
		int heightBottom = height("BOTTOM", insetsBottom);
		int heightMiddle = Math.max(0, parent.getHeight() - in.top - in.bottom - heightTop - heightSepTop
				- heightSepBottom - heightBottom);
		place(regions.get("TOP"), insetsTop, x, y, width, heightTop);
		place(regions.get("SEPARATOR_TOP"), none, x, y + heightTop, width, heightSepTop);
		layoutRow(x, y + heightTop + heightSepTop, width, heightMiddle);
		int yBelow = y + heightTop + heightSepTop + heightMiddle;
		place(regions.get("SEPARATOR_BOTTOM"), none, x, yBelow, width, heightSepBottom);
		place(regions.get("BOTTOM"), insetsBottom, x, yBelow + heightSepBottom, width, heightBottom);
		Component title = regions.get("TITLE_RIGHT");
		if (title != null) {
			Dimension d = title.getPreferredSize();
			title.setBounds(x + width - d.width, y, d.width, d.height);
		}
	}

	private Dimension size(boolean preferred) {
		Insets none = new Insets(0, 0, 0, 0);
		Dimension d = rowSize(preferred);
		String[] bands = { "TOP", "SEPARATOR_TOP", "SEPARATOR_BOTTOM", "BOTTOM" };
		Insets[] insets = { insetsTop, none, none, insetsBottom };
		for (int i = 0; i < bands.length; i++) {
			Dimension band = new Dimension();
			add(band, regions.get(bands[i]), insets[i], preferred);
			d.width = Math.max(d.width, band.width);
			d.height += band.height;
		}
		return d;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return withInsets(size(true), parent);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return withInsets(size(false), parent);
	}
}
