/* Stand-in for the KVS runtime widget library: a combo box with label. */
package com.keba.kemro.kvs.keplast.widgets;

import java.awt.Dimension;

import com.keba.keplast.widgets.AbsVarLabelWidget;

public class KComboboxText extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;

	private boolean showInvalidValues;
	private Dimension preferredSizeField;
	private boolean useUnitFieldGap;

	public boolean isShowInvalidValues() { return showInvalidValues; }
	public void setShowInvalidValues(boolean showInvalidValues) { this.showInvalidValues = showInvalidValues; }
	public Dimension getPreferredSizeField() { return preferredSizeField; }
	public void setPreferredSizeField(Dimension preferredSizeField) { this.preferredSizeField = preferredSizeField; }
	public boolean isUseUnitFieldGap() { return useUnitFieldGap; }
	public void setUseUnitFieldGap(boolean useUnitFieldGap) { this.useUnitFieldGap = useUnitFieldGap; }
}
