package com.cloud.sdk.commonutil.util;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.transsion.core.CoreUtil;

import java.util.UUID;

/**
 * Device ids for ad requests.
 */
public final class DeviceUtil {
    private static volatile String gaid;

    private DeviceUtil() {
    }

    /** A new random id for one request. */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * The Google advertising id, or "" where Play services can't give it. Blocks: call it off the main thread.
     */
    public static String getGAId() {
        if (gaid == null) {
            try {
                String id = AdvertisingIdClient.getAdvertisingIdInfo(CoreUtil.getContext()).getId();
                gaid = id == null ? "" : id;
            } catch (Throwable e) {
                return "";
            }
        }
        return gaid;
    }
}
