/*
 * Key-value store for SDK settings. It is backed by an MMKV instance, or by a private
 * SharedPreferences file when MMKV cannot start. init must run first because it chooses the
 * backend, and every accessor then uses SharedPreferences if it was set and MMKV otherwise. Both
 * backends use the same store name, but data written through one is not visible through the other.
 */
package com.transsion.gamecore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * 安全存储，MMKV 不可用时使用 SharedPreferences
 */
public class EncryptSP {

    public static final String KEY_PRELOAD_HS = "preload_hs";
    public static final String KEY_FIRST_LAUNCH = "first_launch";
    public static final String KEY_OFFLINE_AD_ENABLE = "offline_ad_enable";
    public static final String KEY_KEY_INIT_TIME = "init_time";
    public static final String KEY_VAR_ID = "key_var_id";

    /**
     * After init at least one of these is non-null. Before init both are null, and every accessor
     * throws NullPointerException.
     */
    private static MMKV mmkv;
    private static SharedPreferences sharedPreferences;

    public static void putString(String key, String value) {
        if (sharedPreferences != null) {
            // apply writes to disk asynchronously, but readers see the new value at once.
            sharedPreferences.edit().putString(key, value).apply();
        } else {
            mmkv.encode(key, value);
        }

    }

    public static void remove(String key) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().remove(key).apply();
        } else {
            mmkv.removeValueForKey(key);
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key, def);
        } else {
            return mmkv.getBoolean(key, def);
        }
    }

    public static int getInt(String key, int defaultInt) {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(key, defaultInt);
        } else {
            return mmkv.getInt(key, defaultInt);
        }
    }

    public static void putInt(String key, int value) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(key, value).apply();
        } else {
            mmkv.encode(key, value);
        }
    }

    public static void putBoolean(String key, boolean value) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(key, value).apply();
        } else {
            mmkv.encode(key, value);
        }
    }

    public static String getString(String key, String defaultString) {
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, defaultString);
        }
        return mmkv.getString(key, defaultString);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string rather than null.
        return getString(key, "");
    }

    public static void init(Context context) {
        try{
            // Throwable is caught so that errors, such as a native library that fails to load,
            // also fall back to SharedPreferences.
            MMKV.initialize(context.getApplicationContext());
            mmkv = MMKV.mmkvWithID("GameAdConfig", MMKV.SINGLE_PROCESS_MODE, "YOUR_MMKV_CRYPT_KEY");
        }catch (Throwable e){
            GameSDKUtils.LOG.e("MMKV initialize failed,replace with SharedPreferences.");
        }
        // Also covers mmkvWithID returning null without throwing.
        if (mmkv == null){
            sharedPreferences = context.getSharedPreferences("GameAdConfig", Context.MODE_PRIVATE);
        }
    }
}
