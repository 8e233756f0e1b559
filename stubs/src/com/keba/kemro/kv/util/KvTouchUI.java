/*
 * Stand-in for the KVS runtime library's touch UI settings: the application's and the runtime's
 * properties files, read when their paths are set.
 */
package com.keba.kemro.kv.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class KvTouchUI {

	private static String applPath;
	private static String path;
	private static Properties applProperties = new Properties();
	private static Properties properties = new Properties();

	private KvTouchUI() {
	}

	public static synchronized void setApplPath(String osPath) {
		applProperties = read(osPath);
		applPath = osPath;
	}

	public static synchronized void setPath(String osPath) {
		properties = read(osPath);
		path = osPath;
	}

	public static synchronized String getApplPath() {
		return applPath;
	}

	public static synchronized String getPath() {
		return path;
	}

	/** A value of the application's file, else of the runtime's file, else null. */
	public static synchronized String getProperty(String key) {
		return applProperties.getProperty(key, properties.getProperty(key));
	}

	private static Properties read(String osPath) {
		Properties read = new Properties();
		try (InputStream in = new FileInputStream(osPath)) {
			read.load(in);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read " + osPath, e);
		}
		return read;
	}
}
