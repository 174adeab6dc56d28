package com.transsion.gamecore.httprequest;

/**
 * The base address of the ad-config server. It comes from a setting: {@link #setHost} or else the
 * system property "gamead.config.host" (e.g. "http://127.0.0.1:8080"); empty when neither is set.
 */
public final class HostEnv {
    private static volatile String host;

    private HostEnv() {
    }

    public static void setHost(String baseUrl) {
        host = baseUrl;
    }

    public static String getHost() {
        String h = host;
        if (h == null || h.isEmpty()) {
            h = System.getProperty("gamead.config.host", "");
        }
        return h;
    }
}
