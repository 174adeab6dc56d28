package com.cloud.hisavana.sdk.common.util;

import java.util.UUID;

/**
 * Ids for tracking one load.
 */
public final class TrackingUtil {
    private TrackingUtil() {
    }

    /** A fresh trigger id for each load. */
    public static String getTriggerId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
