/*
 * Stand-in for the KVS runtime library's settings, shared by Config and KvTouchUI: the application's
 * and the runtime's properties files, read when their paths are set.
 */
package com.keba.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PropertyFiles {

	private String applPath;
	private String path;
	private Properties applProperties = new Properties();
	private Properties properties = new Properties();

	public synchronized void setApplPath(String osPath) {
		applProperties = read(osPath);
		applPath = osPath;
	}

	public synchronized void setPath(String osPath) {
		properties = read(osPath);
		path = osPath;
	}

	public synchronized String getApplPath() {
		return applPath;
	}

	public synchronized String getPath() {
		return path;
	}

	/** A value of the application's file, else of the runtime's file, else null. */
	public synchronized String getProperty(String key) {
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
