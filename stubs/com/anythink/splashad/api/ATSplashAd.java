/*
 * Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only.
 * loadAd answers onAdLoaded(false), or onNoAdError for a missing placement id; show reports
 * onAdShow; click() and dismiss() stand for the user's taps.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StubAds;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;
    private final ATAdInfo info = new ATAdInfo(StubAds.FIRM_ID);

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMillis) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(java.util.Map<String, Object> extra) {
    }

    public void loadAd() {
        AdError error = StubAds.loadError(placementId);
        StubAds.post(() -> {
            ready = error == null;
            if (error == null) {
                listener.onAdLoaded(false);
            } else {
                listener.onNoAdError(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (ready) {
            ready = false;
            StubAds.post(() -> listener.onAdShow(info));
        }
    }

    public void click() {
        listener.onAdClick(info);
    }

    public void dismiss() {
        listener.onAdDismiss(info, new ATSplashAdExtraInfo());
    }
}
