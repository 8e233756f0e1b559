/* Stand-in for the KVS runtime widget library: a numeric field with its label. */
package com.keba.kemro.kvs.keplast.widgets;

import com.keba.keplast.widgets.AbsVarLabelWidget;

public class KNumFieldText extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;
}
