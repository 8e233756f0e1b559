/* Stand-in for the KVS runtime widget library: the title bar of a mask, its title and icon. */
package com.keba.kemro.kvs.keplast.widgets.header;

import javax.swing.JLabel;

import com.keba.kemro.kv.widgets.KvPanel;

public class KPMaskHeader extends KvPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel title = new JLabel();
	private boolean showIcon;

	public KPMaskHeader() {
		add(title);
	}

	public void setText(String text) {
		title.setText(text);
	}

	public boolean isShowIcon() {
		return showIcon;
	}

	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}
}
