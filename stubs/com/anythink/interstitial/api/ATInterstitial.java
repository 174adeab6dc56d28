/*
 * Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only.
 * load answers onInterstitialAdLoaded, or onInterstitialAdLoadFail for a missing placement id;
 * show reports show and video start; click() and close() stand for the user's taps.
 */
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StubFullScreenAd;

public class ATInterstitial extends StubFullScreenAd<ATInterstitialListener> {
    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    @Override
    protected void loaded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void loadFailed(AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }

    @Override
    protected void shown() {
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdVideoStart(info);
    }

    @Override
    protected void clicked() {
        listener.onInterstitialAdClicked(info);
    }

    @Override
    protected void closed() {
        listener.onInterstitialAdVideoEnd(info);
        listener.onInterstitialAdClose(info);
    }
}
