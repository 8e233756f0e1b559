/*
 * Stand-in for the KVS runtime library's image loader: images from the class path by dotted
 * resource name, and the library's default icon.
 */
package com.keba.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

public final class ImageLoader {

	private static final Image DEFAULT_ICON = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

	private ImageLoader() {
	}

	public static Image getDefaultIcon() {
		return DEFAULT_ICON;
	}

	/**
	 * Loads "a.b.c.ext" from the class path resource "a/b/c.ext"; the default icon when there is
	 * no such resource.
	 */
	public static Image loadIcon(String dottedName) {
		int extension = dottedName.lastIndexOf('.');
		String path = dottedName.substring(0, extension).replace('.', '/') + dottedName.substring(extension);
		URL url = ImageLoader.class.getClassLoader().getResource(path);
		if (url == null) {
			url = Thread.currentThread().getContextClassLoader().getResource(path);
		}
		return url == null ? DEFAULT_ICON : Toolkit.getDefaultToolkit().createImage(url);
	}
}
