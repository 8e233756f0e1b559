/* Stand-in for the KVS runtime widget library: the flow layout of a panel of fields, without constraints. */
package com.keba.kemro.kvs.keplast.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the children out in container order, left to right, wrapping into a new row when the width is
 * used up. Each child is at least FieldWidth by FieldHeight; children are Hgap apart, plus UnitWidth
 * when UseUnitFieldGap is set.
 */
public class KPBeanLayout implements LayoutManager {

	private int hgap = 5;
	private int unitWidth;
	private int fieldWidth;
	private int fieldHeight;
	private boolean useUnitFieldGap;

	public int getHgap() {
		return hgap;
	}

	public void setHgap(int hgap) {
		this.hgap = hgap;
	}

	public int getUnitWidth() {
		return unitWidth;
	}

	public void setUnitWidth(int unitWidth) {
		this.unitWidth = unitWidth;
	}

	public int getFieldWidth() {
		return fieldWidth;
	}

	public void setFieldWidth(int fieldWidth) {
		this.fieldWidth = fieldWidth;
	}

	public int getFieldHeight() {
		return fieldHeight;
	}

	public void setFieldHeight(int fieldHeight) {
		this.fieldHeight = fieldHeight;
	}

	public boolean isUseUnitFieldGap() {
		return useUnitFieldGap;
	}

	public void setUseUnitFieldGap(boolean useUnitFieldGap) {
		this.useUnitFieldGap = useUnitFieldGap;
	}

	private int gap() {
		return hgap + (useUnitFieldGap ? unitWidth : 0);
	}

	private Dimension cell(Component c) {
		Dimension d = c.getPreferredSize();
		return new Dimension(Math.max(d.width, fieldWidth), Math.max(d.height, fieldHeight));
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int right = parent.getWidth() - in.right;
		int x = in.left;
		int y = in.top;
		int rowHeight = 0;
		for (Component c : parent.getComponents()) {
			if (!c.isVisible()) {
				continue;
			}
			Dimension d = cell(c);
			if (x > in.left && x + d.width > right) {
				x = in.left;
				y += rowHeight + hgap;
				rowHeight = 0;
			}
			c.setBounds(x, y, d.width, d.height);
			x += d.width + gap();
			rowHeight = Math.max(rowHeight, d.height);
		}
	}

	/** All visible children in one row. */
	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Dimension size = new Dimension();
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = cell(c);
				size.width += (size.width > 0 ? gap() : 0) + d.width;
				size.height = Math.max(size.height, d.height);
			}
		}
		Insets in = parent.getInsets();
		return new Dimension(size.width + in.left + in.right, size.height + in.top + in.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}
}
