/*
 * Passes log lines to android.util.Log through one shared instance; String.valueOf turns a null
 * message into the text null.
 */
package com.tornetra.common.utils;

import android.util.Log;

/**
 * The mediation's logger, on android.util.Log.
 */
public class AdLogUtil {
    private static final String TAG = "tornetra";
    private static final AdLogUtil LOG = new AdLogUtil();

    public static AdLogUtil Log() {
        return LOG;
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The one-argument error form uses the class's fixed tag.
     */
    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
