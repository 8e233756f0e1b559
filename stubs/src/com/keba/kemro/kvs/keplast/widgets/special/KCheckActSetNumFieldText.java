/* Stand-in for the KVS runtime widget library: actual and set value fields with label, unit, bar and check box. */
package com.keba.kemro.kvs.keplast.widgets.special;

public class KCheckActSetNumFieldText extends KActSetNumFieldText {

	private static final long serialVersionUID = 1L;

	private boolean enabledChkBox = true;
	private boolean enabledFieldByChkBox;

	public boolean isEnabledChkBox() { return enabledChkBox; }
	public void setEnabledChkBox(boolean enabledChkBox) { this.enabledChkBox = enabledChkBox; }
	public boolean isEnabledFieldByChkBox() { return enabledFieldByChkBox; }
	public void setEnableFieldByCheckBox(boolean enabledFieldByChkBox) { this.enabledFieldByChkBox = enabledFieldByChkBox; }
}
