/* Stand-in for the KVS runtime widget library: a panel of tabs, one page shown at a time. */
package com.keba.kemro.kv.widgets;

import java.awt.CardLayout;

public class KvTabPanel extends KvPanel {

	private static final long serialVersionUID = 1L;

	private final CardLayout pages = new CardLayout();
	private int selectedIndex = -1;

	public KvTabPanel() {
		setLayout(pages);
	}

	/** Adds a page; the first page added is selected. */
	public void addTab(String title, KvPanel content) {
		content.setName(title);
		add(content, String.valueOf(getComponentCount()));
		if (selectedIndex < 0) {
			setSelectedIndex(0);
		}
	}

	/** Removes all pages; the next page added is selected. */
	public void removeAll() {
		super.removeAll();
		selectedIndex = -1;
	}

	public int getTabCount() {
		return getComponentCount();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		pages.show(this, String.valueOf(index));
	}
}
