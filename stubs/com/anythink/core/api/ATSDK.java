/*
 * Stand-in for AnyThink/TopOn's ATSDK (not served): called members only. init records the app id
 * and key; loads fail with an error later when no app id was given.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static volatile String appId;
    private static volatile String appKey;
    private static volatile boolean networkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static boolean isInited() {
        return appId != null && !appId.isEmpty();
    }
}
