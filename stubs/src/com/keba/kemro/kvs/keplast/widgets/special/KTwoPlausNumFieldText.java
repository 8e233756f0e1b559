/* Stand-in for the KVS runtime widget library: two numeric fields with one label, a unit each, checked against limits. */
package com.keba.kemro.kvs.keplast.widgets.special;

import java.awt.Dimension;

public class KTwoPlausNumFieldText extends KTwoNumFieldText {

	private static final long serialVersionUID = 1L;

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
	public void setPreferredSizeNumfield(Dimension preferredSizeNumfield) { setPreferredSizeNumField(preferredSizeNumfield); }
}
