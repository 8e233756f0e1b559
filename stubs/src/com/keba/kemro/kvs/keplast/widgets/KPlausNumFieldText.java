/* Stand-in for the KVS runtime widget library: a numeric field with label and unit, checked against limits. */
package com.keba.kemro.kvs.keplast.widgets;

import java.awt.Dimension;

public class KPlausNumFieldText extends KNumFieldText {

	private static final long serialVersionUID = 1L;

	private double lowerLimit;
	private double upperLimit;
	private double tolerance;
	private boolean useLowerTolerance;
	private boolean useUpperTolerance;

	public double getLowerLimitValue() { return lowerLimit; }
	public void setLowerLimit(double lowerLimit) { this.lowerLimit = lowerLimit; }
	public double getUpperLimitValue() { return upperLimit; }
	public void setUpperLimit(double upperLimit) { this.upperLimit = upperLimit; }
	public double getTolerance() { return tolerance; }
	public void setTolerance(double tolerance) { this.tolerance = tolerance; }
	public boolean isUseLowerTolerance() { return useLowerTolerance; }
	public void setUseLowerTolerance(boolean useLowerTolerance) { this.useLowerTolerance = useLowerTolerance; }
	public boolean isUseUpperTolerance() { return useUpperTolerance; }
	public void setUseUpperTolerance(boolean useUpperTolerance) { this.useUpperTolerance = useUpperTolerance; }
	public void setPreferredSizeNumfield(Dimension preferredSizeNumfield) { setPreferredSizeNumField(preferredSizeNumfield); }
}
