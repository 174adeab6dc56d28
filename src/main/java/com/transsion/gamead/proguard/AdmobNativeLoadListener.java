/*
 * Handles a successful AdMob native ad load for AdmobNativeAdManager. It replaces the ad the
 * manager held before, then reports success to the manager's load listener and to analytics.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.nativead.NativeAd;
import com.transsion.game.analytics.GameAnalytics;

public final class AdmobNativeLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdmobNativeAdManager owner;

    public AdmobNativeLoadListener(AdmobNativeAdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        AdLogger.debug("GAD_Native", "On native ad load successful by admob.");
        // The old ad is destroyed before the reference is replaced, so the manager holds only one
        // loaded native ad at a time.
        if (owner.nativeAd != null) {
            owner.nativeAd.destroy();
        }
        owner.nativeAd = nativeAd;
        owner.markLoaded();
        // Resetting retryCount and isLoading marks the load cycle as finished.
        owner.retryCount = 0;
        owner.loading = false;
        if (owner.loadListener != null) {
            AdLogger.debug("GAD_Process", "e2".concat("load call back."));
            owner.loadListener.onAdLoaded();
        }
        GameAnalytics.tracker(owner.targetBundle.loadResult(true).params);
    }
}
