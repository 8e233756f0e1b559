/* Stand-in for the KVS runtime library's utilities: the shared instance the runtime sets up once. */
package com.keba.kemro.kv.util;

public final class KvUtilities {

	private static KvUtilities sharedInstance;

	private KvUtilities() {
	}

	public static synchronized KvUtilities getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new KvUtilities();
		}
		return sharedInstance;
	}
}
