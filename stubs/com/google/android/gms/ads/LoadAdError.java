/* Stand-in for Google Mobile Ads (not served by any registry): called members only. A load error. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The error a stand-in load gives: SDK not initialized (0) or no unit id (1); null if it can load. */
    static LoadAdError forLoad(String unitId) {
        if (!MobileAds.isInitialized()) {
            return new LoadAdError(0, "Mobile Ads SDK is not initialized.");
        }
        return unitId == null || unitId.trim().isEmpty() ? new LoadAdError(1, "Invalid ad unit id.") : null;
    }
}
