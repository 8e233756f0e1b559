/* Stand-in for the KVS runtime widget library: a numeric field whose value is checked against limits and tolerances. */
package com.keba.kemro.kvs.keplast.widgets.simple;

import java.awt.Dimension;

import com.keba.kemro.kv.widgets.KvPanel;

public class KPlausNumField extends KvPanel {

	private static final long serialVersionUID = 1L;

	private boolean editable = true;
	private String helpID;
	private double lowerLimit;
	private double upperLimit;
	private double tolerance;
	private boolean useLowerTolerance;
	private boolean useUpperTolerance;
	private int postCommaISO;
	private int preCommaISO;
	private int preferredColumns;
	private Dimension preferredSizeNumfield;

	public boolean isEditable() { return editable; }
	public void setEditable(boolean editable) { this.editable = editable; }
	public String getHelpID() { return helpID; }
	public void setHelpID(String helpID) { this.helpID = helpID; }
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
	public int getPostCommaISO() { return postCommaISO; }
	public void setPostCommaISO(int postCommaISO) { this.postCommaISO = postCommaISO; }
	public int getPreCommaISO() { return preCommaISO; }
	public void setPreCommaISO(int preCommaISO) { this.preCommaISO = preCommaISO; }
	public int getPreferredColumns() { return preferredColumns; }
	public void setPreferredColumns(int preferredColumns) { this.preferredColumns = preferredColumns; }
	public Dimension getPreferredSizeNumfield() { return preferredSizeNumfield; }
	public void setPreferredSizeNumfield(Dimension preferredSizeNumfield) { this.preferredSizeNumfield = preferredSizeNumfield; }
}
