/* Stand-in for the KVS runtime widget library: the factory of the profile widgets' parts. */
package com.keba.kemro.kvs.keplast.profile;

import java.awt.LayoutManager;

import com.keba.kemro.kvs.control.menu.KvsGridLayout;
import com.keba.kemro.kvs.keplast.widgets.KNumFieldText;

public final class KProfile {

	private KProfile() {
	}

	/** The layout of a stage table: its columns side by side. */
	public static LayoutManager getNewTableLayout() {
		return new KvsGridLayout(1, 0);
	}

	/** The field for the number of stages of a profile. */
	public static KNumFieldText createStagesField() {
		return new KNumFieldText();
	}
}
