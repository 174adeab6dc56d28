package com.transsion.game.analytics;

/**
 * Process-wide analytics switches set by the SDK before GameAnalytics.initTrack.
 */
public final class AnalyticsConfig {
    /** Whether events are handed on to the Athena channel; the ad SDK's init turns it on. */
    public static volatile boolean enableAthena;

    private AnalyticsConfig() {
    }
}
