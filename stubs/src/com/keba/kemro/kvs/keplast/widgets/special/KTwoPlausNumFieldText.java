/* Stand-in for the KVS runtime widget library: two numeric fields with one label, a unit each, checked against limits. */
package com.keba.kemro.kvs.keplast.widgets.special;

import java.awt.Color;
import java.awt.Dimension;

import com.keba.keplast.widgets.AbsVarLabelWidget;

public class KTwoPlausNumFieldText extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;

	private Color backgroundFieldLeft;
	private Color backgroundFieldRight;
	private boolean editableLeft = true;
	private boolean editableRight = true;
	private boolean enabledLeft = true;
	private boolean enabledRight = true;
	private double lowerLimitLeft;
	private double upperLimitLeft;
	private double toleranceLeft;
	private boolean useLowerToleranceLeft;
	private boolean useUpperToleranceLeft;
	private double lowerLimitRight;
	private double upperLimitRight;
	private double toleranceRight;
	private boolean useLowerToleranceRight;
	private boolean useUpperToleranceRight;
	private int postCommaISO;
	private int preCommaISO;
	private int preferredColumns;
	private Dimension preferredSizeNumfield;
	private int unitFieldWidth;
	private String textUnitLeft;
	private boolean unitRemovedLeft;
	private boolean unitVisibleLeft = true;
	private String textUnitRight;
	private boolean unitRemovedRight;
	private boolean unitVisibleRight = true;

	public Color getBackgroundFieldLeft() { return backgroundFieldLeft; }
	public void setBackgroundFieldLeft(Color backgroundFieldLeft) { this.backgroundFieldLeft = backgroundFieldLeft; }
	public Color getBackgroundFieldRight() { return backgroundFieldRight; }
	public void setBackgroundFieldRight(Color backgroundFieldRight) { this.backgroundFieldRight = backgroundFieldRight; }
	public boolean isEditableLeft() { return editableLeft; }
	public void setEditableLeft(boolean editableLeft) { this.editableLeft = editableLeft; }
	public boolean isEditableRight() { return editableRight; }
	public void setEditableRight(boolean editableRight) { this.editableRight = editableRight; }
	public boolean isEnabledLeft() { return enabledLeft; }
	public void setEnabledLeft(boolean enabledLeft) { this.enabledLeft = enabledLeft; }
	public boolean isEnabledRight() { return enabledRight; }
	public void setEnabledRight(boolean enabledRight) { this.enabledRight = enabledRight; }
	public double getLowerLimitValueLeft() { return lowerLimitLeft; }
	public void setLowerLimitLeft(double lowerLimitLeft) { this.lowerLimitLeft = lowerLimitLeft; }
	public double getUpperLimitValueLeft() { return upperLimitLeft; }
	public void setUpperLimitLeft(double upperLimitLeft) { this.upperLimitLeft = upperLimitLeft; }
	public double getToleranceLeft() { return toleranceLeft; }
	public void setToleranceLeft(double toleranceLeft) { this.toleranceLeft = toleranceLeft; }
	public boolean isUseLowerToleranceLeft() { return useLowerToleranceLeft; }
	public void setUseLowerToleranceLeft(boolean useLowerToleranceLeft) { this.useLowerToleranceLeft = useLowerToleranceLeft; }
	public boolean isUseUpperToleranceLeft() { return useUpperToleranceLeft; }
	public void setUseUpperToleranceLeft(boolean useUpperToleranceLeft) { this.useUpperToleranceLeft = useUpperToleranceLeft; }
	public double getLowerLimitValueRight() { return lowerLimitRight; }
	public void setLowerLimitRight(double lowerLimitRight) { this.lowerLimitRight = lowerLimitRight; }
	public double getUpperLimitValueRight() { return upperLimitRight; }
	public void setUpperLimitRight(double upperLimitRight) { this.upperLimitRight = upperLimitRight; }
	public double getToleranceRight() { return toleranceRight; }
	public void setToleranceRight(double toleranceRight) { this.toleranceRight = toleranceRight; }
	public boolean isUseLowerToleranceRight() { return useLowerToleranceRight; }
	public void setUseLowerToleranceRight(boolean useLowerToleranceRight) { this.useLowerToleranceRight = useLowerToleranceRight; }
	public boolean isUseUpperToleranceRight() { return useUpperToleranceRight; }
	public void setUseUpperToleranceRight(boolean useUpperToleranceRight) { this.useUpperToleranceRight = useUpperToleranceRight; }
	public int getPostCommaISO() { return postCommaISO; }
	public void setPostCommaISO(int postCommaISO) { this.postCommaISO = postCommaISO; }
	public int getPreCommaISO() { return preCommaISO; }
	public void setPreCommaISO(int preCommaISO) { this.preCommaISO = preCommaISO; }
	public int getPreferredColumns() { return preferredColumns; }
	public void setPreferredColumns(int preferredColumns) { this.preferredColumns = preferredColumns; }
	public Dimension getPreferredSizeNumfield() { return preferredSizeNumfield; }
	public void setPreferredSizeNumfield(Dimension preferredSizeNumfield) { this.preferredSizeNumfield = preferredSizeNumfield; }
	public int getUnitFieldWidth() { return unitFieldWidth; }
	public void setUnitFieldWidth(int unitFieldWidth) { this.unitFieldWidth = unitFieldWidth; }
	public void setTextUnitLeft(String textUnitLeft) { this.textUnitLeft = textUnitLeft; }
	public boolean isUnitRemovedLeft() { return unitRemovedLeft; }
	public boolean isUnitVisibleLeft() { return unitVisibleLeft; }
	public void setUnitVisibleLeft(boolean unitVisibleLeft) { this.unitVisibleLeft = unitVisibleLeft; }
	public void setTextUnitRight(String textUnitRight) { this.textUnitRight = textUnitRight; }
	public boolean isUnitRemovedRight() { return unitRemovedRight; }
	public boolean isUnitVisibleRight() { return unitVisibleRight; }
	public void setUnitVisibleRight(boolean unitVisibleRight) { this.unitVisibleRight = unitVisibleRight; }
	public void removeUnitLeft() { unitRemovedLeft = true; }
	public void removeUnitRight() { unitRemovedRight = true; }
}
