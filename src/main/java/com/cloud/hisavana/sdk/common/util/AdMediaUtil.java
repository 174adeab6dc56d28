package com.cloud.hisavana.sdk.common.util;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.UUID;

/**
 * Show ids of ads.
 */
public final class AdMediaUtil {
    private AdMediaUtil() {
    }

    /** A new show id for the ad, marked with the network state the load started in (0 up, 1 down). */
    public static String getShowId(AdsDTO ad, int triggerNetState) {
        return triggerNetState + "_" + UUID.randomUUID().toString().replace("-", "");
    }
}
