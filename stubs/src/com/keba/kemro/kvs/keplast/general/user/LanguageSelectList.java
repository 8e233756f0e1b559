/* Stand-in for the KVS runtime widget library: the list to select the user's language. */
package com.keba.kemro.kvs.keplast.general.user;

import com.keba.kemro.kv.widgets.KvPanel;

public class LanguageSelectList extends KvPanel {

	private static final long serialVersionUID = 1L;
}
