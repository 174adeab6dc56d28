package com.belvelix.ogm;

import android.util.Log;

/**
 * Loads the SDK's native companion library once per process, when the host ships it. Without it the
 * SDK runs on its Java code alone, so a failed load is only logged and never thrown.
 */
final class NativeBridge {
	private static boolean initialized;

	private NativeBridge() {}

	static synchronized void initialize() {
		if (initialized) return;
		initialized = true;
		try {
			System.loadLibrary("ogm");
		} catch (Throwable ex) {
			Log.d("OriginMobile", "native library not loaded: " + ex);
		}
	}
}
