/* Stand-in for the KVS runtime widget library: a start button with label and mark; its icon keeps its name. */
package com.keba.keplast.widgets.special;

import java.awt.Color;
import java.awt.Image;

import com.keba.keplast.widgets.AbsVarLabelWidget;
import espial.image.ImageBundle;

public class KStartButtonMarkText extends AbsVarLabelWidget {

	private static final long serialVersionUID = 1L;

	private String actionCommandButton;
	private Color colorMark;
	private String iconName;
	private ImageBundle imageBundle;
	private int markColumnWidth;
	private boolean markRemoved;

	public String getActionCommandButton() { return actionCommandButton; }
	public void setActionCommandButton(String actionCommandButton) { this.actionCommandButton = actionCommandButton; }
	public Color getColorMark() { return colorMark; }
	public void setColorMark(Color colorMark) { this.colorMark = colorMark; }
	public void setIconName(String iconName) { this.iconName = iconName; }
	public ImageBundle getImageBundle() { return imageBundle; }
	public int getMarkColumnWidth() { return markColumnWidth; }
	public void setMarkColumnWidth(int markColumnWidth) { this.markColumnWidth = markColumnWidth; }
	public boolean isMarkRemoved() { return markRemoved; }
	public void removeMark() { markRemoved = true; }

	public void setIcon(Image image) {
		imageBundle = new ImageBundle(image);
		imageBundle.setName(iconName);
	}
}
