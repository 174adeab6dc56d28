/*
 * Wraps one private SharedPreferences file behind a singleton. Each call fetches the file from the
 * context and reads or writes a single key, so this class caches nothing. Writes use apply, which
 * updates the in-memory values at once and saves them to disk in the background.
 */
package com.cloud.sdk.commonutil.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.transsion.core.CoreUtil;

/**
 * The ad engine's key-value settings (black brands, default-ad version, cloud config, ad cache),
 * kept in the application's SharedPreferences.
 */
public final class AdxPreferencesHelper {
    private static final String NAME = "hisavana_adx";
    private static final AdxPreferencesHelper INSTANCE = new AdxPreferencesHelper();

    private AdxPreferencesHelper() {
    }

    public static AdxPreferencesHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return CoreUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // A read right after apply already sees the new value, but the disk write may be lost if
        // the process dies before it finishes.
        prefs().edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
