package com.transsion.gamead.proguard;

import android.util.Log;

/**
 * The game ad SDK's log gate: debug/verbose/log/event messages are written only when
 * {@link #debuggable} is on (init turns it on for a debuggable builder); info, warn and error
 * always go to android.util.Log.
 */
public final class AdLogger {
    public static volatile boolean debuggable;
    /** Whether request payloads may be logged under "GAD_SECRET". */
    public static volatile boolean secretLog;

    private AdLogger() {
    }

    public static void verbose(String tag, String msg) {
        if (debuggable) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (debuggable) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (debuggable) {
            Log.d(tag, msg);
        }
    }

    /** An ad event (shown, clicked, closed) reported by an ad source. */
    public static void event(String tag, String msg) {
        if (debuggable) {
            Log.i(tag, "[event] " + msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
