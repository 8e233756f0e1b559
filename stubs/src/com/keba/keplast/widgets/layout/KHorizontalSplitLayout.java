/* Stand-in for the KVS runtime widget library: a split layout of the regions LEFT, SEPARATOR and RIGHT. */
package com.keba.keplast.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays the LEFT and RIGHT children side by side, sharing the width by PercentLeft:PercentRight, with
 * the SEPARATOR child at its preferred width between them. Each side keeps its insets.
 */
public class KHorizontalSplitLayout implements LayoutManager2 {

	final Map<String, Component> regions = new HashMap<String, Component>();
	private int percentLeft = 50;
	private int percentRight = 50;
	private final Insets insetsLeft = new Insets(0, 0, 0, 0);
	private final Insets insetsRight = new Insets(0, 0, 0, 0);

	public int getPercentLeft() {
		return percentLeft;
	}

	public void setPercentLeft(int percentLeft) {
		this.percentLeft = percentLeft;
	}

	public int getPercentRight() {
		return percentRight;
	}

	public void setPercentRight(int percentRight) {
		this.percentRight = percentRight;
	}

	public Insets getInsetsLeft() {
		return (Insets) insetsLeft.clone();
	}

	public void setInsetsLeft(int top, int left, int bottom, int right) {
		insetsLeft.set(top, left, bottom, right);
	}

	public Insets getInsetsRight() {
		return (Insets) insetsRight.clone();
	}

	public void setInsetsRight(int top, int left, int bottom, int right) {
		insetsRight.set(top, left, bottom, right);
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		if (constraints instanceof String) {
			regions.put((String) constraints, comp);
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, name);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		regions.values().remove(comp);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		layoutRow(in.left, in.top, parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
	}

	/** Lays LEFT, SEPARATOR and RIGHT out in the given row. */
	void layoutRow(int x, int y, int width, int height) {
		Component left = regions.get("LEFT");
		Component separator = regions.get("SEPARATOR");
		Component right = regions.get("RIGHT");
		int sep = separator == null ? 0 : separator.getPreferredSize().width;
		int widthLeft = percentLeft + percentRight == 0 ? 0 : (width - sep) * percentLeft / (percentLeft + percentRight);
		place(left, insetsLeft, x, y, widthLeft, height);
		place(separator, new Insets(0, 0, 0, 0), x + widthLeft, y, sep, height);
		place(right, insetsRight, x + widthLeft + sep, y, width - widthLeft - sep, height);
	}

	static void place(Component c, Insets in, int x, int y, int width, int height) {
		if (c != null) {
			c.setBounds(x + in.left, y + in.top, Math.max(0, width - in.left - in.right),
					Math.max(0, height - in.top - in.bottom));
		}
	}

	/** The size of the row LEFT, SEPARATOR, RIGHT: preferred sizes if preferred, else minimum sizes. */
	Dimension rowSize(boolean preferred) {
		Dimension d = new Dimension();
		add(d, regions.get("LEFT"), insetsLeft, preferred);
		add(d, regions.get("SEPARATOR"), new Insets(0, 0, 0, 0), preferred);
		add(d, regions.get("RIGHT"), insetsRight, preferred);
		return d;
	}

	/** Adds the child's width to d and widens d's height to the child's. */
	static void add(Dimension d, Component c, Insets in, boolean preferred) {
		if (c != null) {
			Dimension s = preferred ? c.getPreferredSize() : c.getMinimumSize();
			d.width += s.width + in.left + in.right;
			d.height = Math.max(d.height, s.height + in.top + in.bottom);
		}
	}

	static Dimension withInsets(Dimension d, Container parent) {
		Insets in = parent.getInsets();
		return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return withInsets(rowSize(true), parent);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return withInsets(rowSize(false), parent);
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
