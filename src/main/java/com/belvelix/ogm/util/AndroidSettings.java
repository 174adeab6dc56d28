package com.belvelix.ogm.util;

import android.content.ContentResolver;
import android.provider.Settings;

import com.google.common.base.Strings;

/**
 * Reads of system settings that never throw: absent or unreadable values give the default.
 */
public final class AndroidSettings {
	private AndroidSettings() {}

	// True when the global setting holds a non-zero number.
	public static boolean getGlobalBoolean(ContentResolver resolver, String key) {
		return getGlobalInt(resolver, key, 0) != 0;
	}

	// True when the secure setting holds a non-zero number.
	public static boolean getSecureBoolean(ContentResolver resolver, String key) {
		try {
			return Settings.Secure.getInt(resolver, key, 0) != 0;
		} catch (Throwable ex) {
			return false;
		}
	}

	// The global setting, or "" when it is absent.
	public static String getGlobalString(ContentResolver resolver, String key) {
		try {
			return Strings.nullToEmpty(Settings.Global.getString(resolver, key));
		} catch (Throwable ex) {
			return "";
		}
	}

	public static int getGlobalInt(ContentResolver resolver, String key, int def) {
		try {
			return Settings.Global.getInt(resolver, key, def);
		} catch (Throwable ex) {
			return def;
		}
	}
}
