/* Stand-in for the KVS runtime widget library: a label showing the long text of a variable. */
package com.keba.kemro.kvs.keplast.widgets.simple;

import com.keba.kemro.kvs.widgets.KvsAbstractVarLabel;

public class KLongVarLabelTip extends KvsAbstractVarLabel {

	private static final long serialVersionUID = 1L;


}
