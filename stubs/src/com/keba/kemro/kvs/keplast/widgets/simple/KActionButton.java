/* Stand-in for the KVS runtime widget library: a button with text, icon and images for its states. */
package com.keba.kemro.kvs.keplast.widgets.simple;

import java.awt.Image;

import com.keba.kemro.kv.widgets.KvPanel;
import espial.image.ImageBundle;

public class KActionButton extends KvPanel {

	private static final long serialVersionUID = 1L;

	private String actionCommand;
	private ImageBundle imageBundle;
	private ImageBundle pressedImageBundle;
	private ImageBundle releasedImageBundle;
	private ImageBundle disabledImageBundle;
	private int imagePosition;
	private int justification;
	private long renderFlags;
	private boolean repeatingAction;
	private int repeatIntervall;
	private String text;
	private String tip;

	public String getActionCommand() { return actionCommand; }
	public void setActionCommand(String actionCommand) { this.actionCommand = actionCommand; }
	public ImageBundle getImageBundle() { return imageBundle; }
	public ImageBundle getPressedImageBundle() { return pressedImageBundle; }
	public ImageBundle getReleasedImageBundle() { return releasedImageBundle; }
	public ImageBundle getDisabledImageBundle() { return disabledImageBundle; }
	public int getImagePosition() { return imagePosition; }
	public void setImagePosition(int imagePosition) { this.imagePosition = imagePosition; }
	public int getJustification() { return justification; }
	public void setJustification(int justification) { this.justification = justification; }
	public long getRenderFlags() { return renderFlags; }
	public void setRenderFlags(long renderFlags) { this.renderFlags = renderFlags; }
	public boolean isRepeatingAction() { return repeatingAction; }
	public void setRepeatingActionFlag(boolean repeatingAction) { this.repeatingAction = repeatingAction; }
	public int getRepeatIntervall() { return repeatIntervall; }
	public void setRepeatIntervall(int repeatIntervall) { this.repeatIntervall = repeatIntervall; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getTip() { return tip; }
	public void setTip(String tip) { this.tip = tip; }
	public void setIcon(Image image) { imageBundle = new ImageBundle(image); }
	public void setPressedImage(Image image) { pressedImageBundle = new ImageBundle(image); }
	public void setReleasedImage(Image image) { releasedImageBundle = new ImageBundle(image); }
	public void setDisabledImage(Image image) { disabledImageBundle = new ImageBundle(image); }
}
