/* Stand-in for the KVS runtime widget library: the header above lines of ramp fields. */
package com.keba.kemro.kvs.keplast.widgets.special;

import com.keba.kemro.kv.widgets.KvPanel;

public class RampAdjustField1LineHeader extends KvPanel {

	private static final long serialVersionUID = 1L;
}
