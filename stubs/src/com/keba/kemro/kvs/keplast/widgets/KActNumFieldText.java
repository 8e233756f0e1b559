/* Stand-in for the KVS runtime widget library: a numeric field for an actual value with label, unit and bar. */
package com.keba.kemro.kvs.keplast.widgets;

import java.awt.Color;

public class KActNumFieldText extends KNumFieldText {

	private static final long serialVersionUID = 1L;

	private Color colorBar;
	private String modeBar;
	private boolean showFieldShadow;
	private boolean visibleBar;

	public Color getColorBar() { return colorBar; }
	public void setColorBar(Color colorBar) { this.colorBar = colorBar; }
	public String getModeBar() { return modeBar; }
	public void setModeBar(String modeBar) { this.modeBar = modeBar; }
	public boolean isShowFieldShadow() { return showFieldShadow; }
	public void setShowFieldShadow(boolean showFieldShadow) { this.showFieldShadow = showFieldShadow; }
	public boolean isVisibleBar() { return visibleBar; }
	public void setVisibleBar(boolean visibleBar) { this.visibleBar = visibleBar; }
}
