/* Stand-in for the KVS runtime widget library: the ramp fields of one start stage, its label, field and unit. */
package com.keba.kemro.kvs.keplast.widgets.special;

public class RampAdjustField1Step extends RampAdjustField1Line {

	private static final long serialVersionUID = 1L;
}
