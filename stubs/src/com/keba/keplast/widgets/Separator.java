/* Stand-in for the KVS runtime widget library: a separating line with insets. */
package com.keba.keplast.widgets;

import com.keba.kemro.kv.widgets.KvPanel;

public class Separator extends KvPanel {

	private static final long serialVersionUID = 1L;

	private int insetBottom;
	private int insetLeft;
	private int insetRight;
	private int insetTop;
	private int orientation;
	private long separationLine;

	public int getInsetBottom() { return insetBottom; }
	public void setInsetBottom(int insetBottom) { this.insetBottom = insetBottom; }
	public int getInsetLeft() { return insetLeft; }
	public void setInsetLeft(int insetLeft) { this.insetLeft = insetLeft; }
	public int getInsetRight() { return insetRight; }
	public void setInsetRight(int insetRight) { this.insetRight = insetRight; }
	public int getInsetTop() { return insetTop; }
	public void setInsetTop(int insetTop) { this.insetTop = insetTop; }
	public int getOrientation() { return orientation; }
	public void setOrientation(int orientation) { this.orientation = orientation; }
	public long getSeparationLine() { return separationLine; }
	public void setSeparationLine(long separationLine) { this.separationLine = separationLine; }
}
