/* Stand-in for the KVS runtime widget library: the colours of the profile widgets. */
package com.keba.kemro.kvs.keplast.profile;

import java.awt.Color;

public interface IProfileColors {

	Color COL_BG_TABLE_PRESSURE = new Color(0xE0E8F0);

	Color COL_BG_TABLE_VELOCITY = new Color(0xE8F0E0);
}
