/* Stand-in for the KVS runtime library's touch UI settings: the application's and the runtime's properties files. */
package com.keba.kemro.kv.util;

import com.keba.util.PropertyFiles;

public final class KvTouchUI {

	private static final PropertyFiles FILES = new PropertyFiles();

	private KvTouchUI() {
	}

	public static void setApplPath(String osPath) { FILES.setApplPath(osPath); }
	public static void setPath(String osPath) { FILES.setPath(osPath); }
	public static String getApplPath() { return FILES.getApplPath(); }
	public static String getPath() { return FILES.getPath(); }
	public static String getProperty(String key) { return FILES.getProperty(key); }
}
