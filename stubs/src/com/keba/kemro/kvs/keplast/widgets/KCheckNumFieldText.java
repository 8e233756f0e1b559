/* Stand-in for the KVS runtime widget library: a numeric field with label, unit and a check box. */
package com.keba.kemro.kvs.keplast.widgets;

public class KCheckNumFieldText extends KNumFieldText {

	private static final long serialVersionUID = 1L;

	private boolean enabledChkBox = true;
	private boolean enabledFieldByChkBox;

	public boolean isEnabledChkBox() { return enabledChkBox; }
	public void setEnabledChkBox(boolean enabledChkBox) { this.enabledChkBox = enabledChkBox; }
	public boolean isEnabledFieldByChkBox() { return enabledFieldByChkBox; }
	public void setEnableFieldByCheckBox(boolean enabledFieldByChkBox) { this.enabledFieldByChkBox = enabledFieldByChkBox; }
}
