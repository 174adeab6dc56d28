package com.cloud.hisavana.sdk;

import android.util.Log;

import com.cloud.hisavana.sdk.api.config.AdManager;

/**
 * Log of the ad engine: debug lines only in debug mode (AdManager.isDebug()), warnings and errors
 * always. Tags are prefixed so the engine's lines can be filtered.
 */
public final class Logger {
    private static final String PREFIX = "HSAD_";
    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        if (AdManager.isDebug()) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
