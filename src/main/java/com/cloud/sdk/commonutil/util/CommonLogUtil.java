package com.cloud.sdk.commonutil.util;

import android.util.Log;

/**
 * Log of the shared utilities: debug lines only while debugging is on, warnings and errors always.
 */
public final class CommonLogUtil {
    private static final CommonLogUtil LOG = new CommonLogUtil();
    private static volatile boolean debug;

    private CommonLogUtil() {
    }

    public static CommonLogUtil Log() {
        return LOG;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
