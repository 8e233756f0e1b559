/* Stand-in for the KVS runtime widget library: numeric fields for an actual and a set value with label, unit and bar. */
package com.keba.kemro.kvs.keplast.widgets.special;

import com.keba.kemro.kvs.keplast.widgets.KActNumFieldText;

public class KActSetNumFieldText extends KActNumFieldText {

	private static final long serialVersionUID = 1L;

	private boolean orderActSet;
	private boolean visibleBarAct;

	public boolean isOrderActSet() { return orderActSet; }
	public void setOrderActSet(boolean orderActSet) { this.orderActSet = orderActSet; }
	public boolean isVisibleBarAct() { return visibleBarAct; }
	public void setVisibleBarAct(boolean visibleBarAct) { this.visibleBarAct = visibleBarAct; }
}
