/*
 * Receives display events for a native ad owned by NativeAdManager. Impressions and clicks are
 * forwarded to the caller's GameAdShowListener and reported through the manager's targetBundle.
 * Video start, progress and end events are only logged.
 */
package com.transsion.gamead.proguard;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdShowListener;

public final class NativeEventListener implements ATNativeEventListener {
    public final NativeAdManager owner;
    /**
     * May be null; every use is guarded, and analytics are still sent without it.
     */
    public final GameAdShowListener listener;

    @Override
    public final void onAdVideoEnd(ATNativeAdView atNativeAdView) {
        AdLogger.debug("GAD_Native", "On native ad video end by TopOn.");
    }

    @Override
    public final void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
        AdLogger.debug("GAD_Native", "On native ad video progress by top on , the progress = " + progress);
    }

    @Override
    public final void onAdVideoStart(ATNativeAdView atNativeAdView) {
        AdLogger.debug("GAD_Native", "On native ad video start by TopOn.");
    }

    public NativeEventListener(NativeAdManager owner, GameAdShowListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onAdImpressed(ATNativeAdView adView, ATAdInfo adInfo) {
        AdLogger.debug("GAD_Native", "On native ad impressed by TopOn.");
        if (listener != null) {
            // An impression reaches the listener as both onShow and onAdImpression, in that order.
            listener.onShow();
            listener.onAdImpression();
        }
        // Analytics for an impression are sent after the listener calls, while for a click they
        // are sent before them.
        GameAnalytics.tracker(owner.targetBundle.impression().params);
    }

    @Override
    public final void onAdClicked(ATNativeAdView adView, ATAdInfo adInfo) {
        AdLogger.debug("GAD_Native", "On native ad clicked by TopOn.");
        GameAnalytics.tracker(owner.targetBundle.click().params);
        if (listener != null) {
            listener.onClick();
        }
    }
}
