/*
 * Stand-in for the KVS runtime widget library: a layout of the regions TOP, SEPARATOR_TOP, LEFT,
 * SEPARATOR, RIGHT, SEPARATOR_BOTTOM, BOTTOM and TITLE_RIGHT.
 */
package com.keba.keplast.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Stacks TOP, SEPARATOR_TOP, the middle row, SEPARATOR_BOTTOM and BOTTOM at their preferred heights,
 * the middle row taking the rest and split as in {@link KHorizontalSplitLayout}. TITLE_RIGHT sits at
 * its preferred size in the top right corner, over TOP.
 */
public class KMultiSplitLayout implements LayoutManager2 {

	private final KHorizontalSplitLayout middle = new KHorizontalSplitLayout();
	private final Map<String, Component> regions = new HashMap<String, Component>();
	private final Insets insetsTop = new Insets(0, 0, 0, 0);
	private final Insets insetsBottom = new Insets(0, 0, 0, 0);

	public int getPercentLeft() {
		return middle.getPercentLeft();
	}

	public void setPercentLeft(int percentLeft) {
		middle.setPercentLeft(percentLeft);
	}

	public int getPercentRight() {
		return middle.getPercentRight();
	}

	public void setPercentRight(int percentRight) {
		middle.setPercentRight(percentRight);
	}

	public Insets getInsetsLeft() {
		return middle.getInsetsLeft();
	}

	public void setInsetsLeft(int top, int left, int bottom, int right) {
		middle.setInsetsLeft(top, left, bottom, right);
	}

	public Insets getInsetsRight() {
		return middle.getInsetsRight();
	}

	public void setInsetsRight(int top, int left, int bottom, int right) {
		middle.setInsetsRight(top, left, bottom, right);
	}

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

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		if ("LEFT".equals(constraints) || "SEPARATOR".equals(constraints) || "RIGHT".equals(constraints)) {
			middle.addLayoutComponent(comp, constraints);
		} else if (constraints instanceof String) {
			regions.put((String) constraints, comp);
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, name);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		middle.removeLayoutComponent(comp);
		regions.values().remove(comp);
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
		KHorizontalSplitLayout.place(regions.get("TOP"), insetsTop, x, y, width, heightTop);
		KHorizontalSplitLayout.place(regions.get("SEPARATOR_TOP"), none, x, y + heightTop, width, heightSepTop);
		middle.layoutRow(x, y + heightTop + heightSepTop, width, heightMiddle);
		int yBelow = y + heightTop + heightSepTop + heightMiddle;
		KHorizontalSplitLayout.place(regions.get("SEPARATOR_BOTTOM"), none, x, yBelow, width, heightSepBottom);
		KHorizontalSplitLayout.place(regions.get("BOTTOM"), insetsBottom, x, yBelow + heightSepBottom, width,
				heightBottom);
		Component title = regions.get("TITLE_RIGHT");
		if (title != null) {
			Dimension d = title.getPreferredSize();
			title.setBounds(x + width - d.width, y, d.width, d.height);
		}
	}

	private Dimension size(boolean preferred) {
		Insets none = new Insets(0, 0, 0, 0);
		Dimension d = middle.rowSize(preferred);
		String[] bands = { "TOP", "SEPARATOR_TOP", "SEPARATOR_BOTTOM", "BOTTOM" };
		Insets[] insets = { insetsTop, none, none, insetsBottom };
		for (int i = 0; i < bands.length; i++) {
			Dimension band = new Dimension();
			KHorizontalSplitLayout.add(band, regions.get(bands[i]), insets[i], preferred);
			d.width = Math.max(d.width, band.width);
			d.height += band.height;
		}
		return d;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return KHorizontalSplitLayout.withInsets(size(true), parent);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return KHorizontalSplitLayout.withInsets(size(false), parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
	}
}
