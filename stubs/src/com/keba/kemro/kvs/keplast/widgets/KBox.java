/* Stand-in for the KVS runtime widget library: a panel stacking its children from top to bottom. */
package com.keba.kemro.kvs.keplast.widgets;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;

import com.keba.kemro.kv.widgets.KvPanel;

public class KBox extends KvPanel {

	private static final long serialVersionUID = 1L;

	public KBox() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public static Component createVerticalStrut(int height) {
		return Box.createVerticalStrut(height);
	}
}
