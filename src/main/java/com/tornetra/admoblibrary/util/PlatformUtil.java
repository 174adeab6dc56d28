package com.tornetra.admoblibrary.util;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the AdMob ad request of each load.
 */
public class PlatformUtil {
    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
