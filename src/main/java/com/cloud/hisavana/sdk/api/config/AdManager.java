package com.cloud.hisavana.sdk.api.config;

import com.cloud.sdk.commonutil.util.CommonLogUtil;

/**
 * Global settings of the ad engine: the debug switch and the ad server's base address (fill and
 * cloud config requests go to paths under it; no address, no online request).
 */
public final class AdManager {
    private static volatile boolean debug;
    private static volatile String serverUrl;

    private AdManager() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean on) {
        debug = on;
        CommonLogUtil.setDebug(on);
    }

    /** The ad server's base address, e.g. "http://host:port", or null when not set. */
    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url == null || url.isEmpty() ? null : (url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
    }
}
