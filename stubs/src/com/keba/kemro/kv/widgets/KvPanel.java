/* Stand-in for the KVS runtime widget library: the base panel of the widgets, a java.awt container. */
package com.keba.kemro.kv.widgets;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class KvPanel extends Container {

	private static final long serialVersionUID = 1L;

	private int displayLevel;
	private int inputLevel;
	private Image backgroundImage;

	public KvPanel() {
		this(new BorderLayout());
	}

	public KvPanel(LayoutManager layout) {
		setLayout(layout);
	}

	public int getDisplayLevel() { return displayLevel; }
	public void setDisplayLevel(int displayLevel) { this.displayLevel = displayLevel; }
	public int getInputLevel() { return inputLevel; }
	public void setInputLevel(int inputLevel) { this.inputLevel = inputLevel; }

	public void setPreferredSize(int width, int height) {
		setPreferredSize(new Dimension(width, height));
	}

	/** Shows the class-path image of that absolute name ("/icons/a.gif") behind the children. */
	public void setBackgroundImageName(String name) {
		URL url = KvPanel.class.getResource(name);
		if (url == null) {
			url = Thread.currentThread().getContextClassLoader().getResource(name.substring(1));
		}
		try {
			backgroundImage = url == null ? null : ImageIO.read(url);
		} catch (IOException e) {
			backgroundImage = null;
		}
	}

	@Override
	public void paint(Graphics g) {
		if (backgroundImage != null) {
			g.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), this);
		}
		super.paint(g);
	}
}
