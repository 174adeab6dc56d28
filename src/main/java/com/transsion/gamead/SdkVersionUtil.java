package com.transsion.gamead;

import android.content.Context;

/** The game ad SDK's version name, as stamped on its analytics events. */
public final class SdkVersionUtil {
    private SdkVersionUtil() {
    }

    public static String getSdkVersion(Context context) {
        return BuildConfig.SDK_VERSION_NAME;
    }
}
