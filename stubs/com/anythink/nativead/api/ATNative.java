/*
 * Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only.
 * makeAdRequest answers onNativeAdLoaded (getNativeAd then gives the ad once), or
 * onNativeAdLoadFail for a missing placement id. The ad carries the assets given in `assets`.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StubAds;

import java.util.HashMap;
import java.util.Map;

public class ATNative {
    /** The assets of the ads loaded from now on (keys: see ATNativeMaterial), given by the example or a test. */
    public static final Map<String, String> assets = new HashMap<>();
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
                loaded = new NativeAd(new ATNativeMaterial(new HashMap<>(assets)));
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
