/* Stand-in for the KVS runtime widget library: a grid layout of equal cells. */
package com.keba.kemro.kvs.control.menu;

import java.awt.GridLayout;

public class KvsGridLayout extends GridLayout {

	private static final long serialVersionUID = 1L;

	public KvsGridLayout(int rows, int cols) {
		super(rows, cols);
	}
}
