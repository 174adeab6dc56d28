/*
 * Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only.
 * makeAdRequest answers onNativeAdLoaded (getNativeAd then gives the ad once), or
 * onNativeAdLoadFail for a missing placement id.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StubAds;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        AdError error = StubAds.loadError(placementId);
        StubAds.post(() -> {
            if (error == null) {
                loaded = new NativeAd();
                listener.onNativeAdLoaded();
            } else {
                listener.onNativeAdLoadFail(error);
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
