/* Stand-in for the KVS runtime widget library: the view of a profile's graph. */
package com.keba.kemro.kvs.keplast.profile;

import com.keba.kemro.kv.widgets.KvPanel;

public class ProfileView extends KvPanel {

	private static final long serialVersionUID = 1L;
}
