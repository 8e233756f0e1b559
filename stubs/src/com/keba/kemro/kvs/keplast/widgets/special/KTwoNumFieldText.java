/* Stand-in for the KVS runtime widget library: two numeric fields with one label and a unit each. */
package com.keba.kemro.kvs.keplast.widgets.special;

import java.awt.Color;

import com.keba.kemro.kvs.keplast.widgets.AbsNumFieldText;

public class KTwoNumFieldText extends AbsNumFieldText {

	private static final long serialVersionUID = 1L;

	private Color backgroundFieldLeft;
	private Color backgroundFieldRight;
	private boolean editableLeft = true;
	private boolean editableRight = true;
	private boolean enabledLeft = true;
	private boolean enabledRight = true;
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
