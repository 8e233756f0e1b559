/* Stand-in for the KVS runtime widget library: the common sizes of the widgets. */
package com.keba.keplast.general;

public final class PlastConstants {

	public static int iDEF_FIELD_HEIGHT = 24;

	public static int iDEF_LINE_HEIGHT = 28;

	private PlastConstants() {
	}
}
