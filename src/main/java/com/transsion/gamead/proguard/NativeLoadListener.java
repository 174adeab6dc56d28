/*
 * Receives native ad load results, writes them back into the NativeAdManager that owns it, and
 * then reports the outcome to analytics.
 */
package com.transsion.gamead.proguard;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.transsion.game.analytics.GameAnalytics;

public final class NativeLoadListener implements ATNativeNetworkListener {
    public final NativeAdManager owner;

    public NativeLoadListener(NativeAdManager nativeAdManager) {
        owner = nativeAdManager;
    }

    @Override
    public final void onNativeAdLoaded() {
        AdLogger.debug("GAD_Native", "On native ad loaded by TopOn.");
        // Success resets retryCount and clears isLoading on the manager, and the manager's
        // loadListener, if set, is told only after these fields are updated.
        owner.markLoaded();
        owner.retryCount = 0;
        owner.loading = false;
        if (owner.loadListener != null) {
            AdLogger.debug("GAD_Process", "d2".concat("load call back."));
            owner.loadListener.onAdLoaded();
        }
        GameAnalytics.tracker(owner.targetBundle.loadResult(true).params);
    }

    @Override
    public final void onNativeAdLoadFail(AdError adError) {
        AdLogger.error("GAD_Native", "Load native ad error ,the error code = " + adError.getCode()
                + ",The error message = " + adError.getDesc());
        // The error code arrives as a string and is parsed to an int; a non-numeric code throws
        // NumberFormatException before the analytics event is sent.
        owner.onLoadFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
        GameAnalytics.tracker(owner.targetBundle.loadResult(false).params);
    }
}
