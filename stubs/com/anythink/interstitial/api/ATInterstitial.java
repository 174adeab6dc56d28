/*
 * Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only.
 * load answers onInterstitialAdLoaded, or onInterstitialAdLoadFail for a missing placement id;
 * show reports show and video start; click() and close() stand for the user's taps.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StubAds;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;
    private final ATAdInfo info = new ATAdInfo(StubAds.FIRM_ID);

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener l) {
        listener = l;
    }

    public void load() {
        AdError error = StubAds.loadError(placementId);
        StubAds.post(() -> {
            ready = error == null;
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        StubAds.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdShow(info);
                listener.onInterstitialAdVideoStart(info);
            }
        });
    }

    public void click() {
        if (listener != null) {
            listener.onInterstitialAdClicked(info);
        }
    }

    public void close() {
        if (listener != null) {
            listener.onInterstitialAdVideoEnd(info);
            listener.onInterstitialAdClose(info);
        }
    }
}
