/* Stand-in for the KVS runtime widget library: a text field with label (label in the widget font, field beside it). */
package com.keba.kemro.kvs.keplast.widgets;

import java.awt.Dimension;
import java.awt.Font;

import com.keba.keplast.widgets.AbsVarLabelWidget;

public class KLabelTextField extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;

	private boolean editable = true;
	private Font fontText;
	private int justificationLabel;
	private int preferredColumns;
	private Dimension preferredSizeField;
	private String textField;
	private boolean useUnitFieldGap;
	private final Dimension sizeField = new Dimension();

	public boolean isEditable() { return editable; }
	public void setEditable(boolean editable) { this.editable = editable; }
	public Font getFontText() { return fontText; }
	public void setFontText(Font fontText) { this.fontText = fontText; }
	public int getJustificationLabel() { return justificationLabel; }
	public void setJustificationLabel(int justificationLabel) { this.justificationLabel = justificationLabel; }
	public int getPreferredColumns() { return preferredColumns; }
	public void setPreferredColumns(int preferredColumns) { this.preferredColumns = preferredColumns; }
	public Dimension getPreferredSizeField() { return preferredSizeField; }
	public void setPreferredSizeField(Dimension preferredSizeField) { this.preferredSizeField = preferredSizeField; }
	public String getTextFieldText() { return textField; }
	public void setTextField(String textField) { this.textField = textField; }
	public boolean isUseUnitFieldGap() { return useUnitFieldGap; }
	public void setUseUnitFieldGap(boolean useUnitFieldGap) { this.useUnitFieldGap = useUnitFieldGap; }
	public Font getFontLabel() { return getFont(); }
	public void setFontLabel(Font font) { setFont(font); }
	public void setTextLabel(String text) { setText(text); }
	public Dimension getSizeField() { return new Dimension(sizeField); }

	@Override
	public void doLayout() {
		super.doLayout();
		sizeField.setSize(getWidth() - getSizeLabel().width, getHeight());
	}
}
