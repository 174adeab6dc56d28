package com.tornetra.common.utils;

import com.tornetra.common.bean.TAdNativeInfo;

/**
 * Helpers on native ads.
 */
public class AdUtil {
    /** Destroys the network ad behind a native info that will not be handed out. */
    public static void release(TAdNativeInfo info) {
        if (info != null && info.getNativeAdWrapper() != null) {
            info.getNativeAdWrapper().destroy();
        }
    }
}
