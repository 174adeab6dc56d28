package com.tornetra.common.tracking;

import android.os.Bundle;

import com.tornetra.common.utils.AdLogUtil;

import java.util.UUID;

/**
 * Trigger ids and the mediation's tracking events (kept in the ad's bundle and logged).
 */
public class TrackingUtil {
    /** A new id for one load (trigger). */
    public static String getTriggerId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Records an event with its values in the log. */
    public static void track(String event, Bundle bundle) {
        AdLogUtil.Log().d("tracking", event + " " + bundle);
    }
}
