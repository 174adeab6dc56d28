/*
 * Adapts TopOn's ATInterstitial to BaseInterstitial. setLoadListener is expected before load,
 * because it creates the InterstitialListener that load attaches. Each load creates a new
 * ATInterstitial for the configured unit id with the application context. show gives the show
 * listener to the current InterstitialListener and shows the ad. release detaches and drops both
 * objects, sending a cancel event if a load was in progress. isReady is true only while an ad
 * object exists and TopOn reports it ready.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.anythink.interstitial.api.ATInterstitial;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BaseInterstitial;

public final class TopOnInterstitial extends BaseInterstitial {
    public InterstitialListener listener;
    /**
     * Kept apart from the listener, so load can report a missing context to it directly.
     */
    public GameAdLoadListener pendingLoadListener;
    public ATInterstitial interstitial;

    @Override
    public final boolean isShowing() {
        return this.showing;
    }

    @Override
    public final boolean isReady() {
        return this.interstitial != null && this.interstitial.isAdReady();
    }

    @Override
    public final void setLoadListener(GameAdLoadListener gameAdLoadListener) {
        this.pendingLoadListener = gameAdLoadListener;
        // A fresh InterstitialListener replaces any earlier one; an existing ATInterstitial keeps
        // the listener it was given until the next load.
        this.listener = new InterstitialListener(this);
        this.listener.loadListener = gameAdLoadListener;
    }

    @Override
    public final void onRetryExhausted(int code, String message, GameAdLoadListener gameAdLoadListener) {
        // With a null listener the exhausted retry is not even logged.
        if (gameAdLoadListener != null) {
            AdLogger.error("GAD_Interstitial", "Retry much times! Stop to retry.");
            gameAdLoadListener.onAdFailedToLoad(code, message);
        }
    }

    @Override
    public final void load() {
        if (this.context == null) {
            // With no context, -30 is tracked and reported, and the interstitial is destroyed
            // instead of loaded.
            GameAnalytics.tracker(this.events.loadErrorEvent(-30).params);
            if (this.pendingLoadListener != null) {
                this.pendingLoadListener.onAdFailedToLoad(-30, "Can not get context,maybe interstitial is on destroy by top on.");
            }
            this.isLoading = false;
            AdLogger.error("GAD_Interstitial", "Can not get context,maybe interstitial is on destroy by top on.");
            destroy();
            return;
        }
        // Set before the SDK call, so release during the request sends a cancel event.
        this.isLoading = true;
        String unitId = AdUnitConfig.getInterstitialUnitId();
        AdLogger.debug("GAD_Interstitial", "Call load interstitial ad by top on , the ad unit = " + unitId);
        this.interstitial = new ATInterstitial(this.context.getApplicationContext(), unitId);
        this.interstitial.setAdListener(this.listener);
        this.interstitial.load();
        // The request event carries loadSource, which InterstitialListener sets to autoLoadSource
        // for loads started when an ad closes.
        GameAnalytics.tracker(this.events.requestEvent(this.loadSource).params);
        AdConfigHelper.interstitialAutoLoad = false;
    }

    @Override
    public final void release() {
        if (this.interstitial != null) {
            // Detached first, so callbacks arriving after release no longer reach the dropped
            // listener.
            this.interstitial.setAdListener(null);
        }
        if (this.isLoading) {
            AdLogger.debug("GAD_Interstitial", "Cancel loading interstitial by topOn.");
            GameAnalytics.tracker(this.events.cancelEvent().params);
        }
        this.listener = null;
        this.interstitial = null;
        AdLogger.debug("GAD_Interstitial", "Interstitial was destroy by top on.");
    }

    @Override
    public final void show(Activity activity, GameAdShowListener gameAdShowListener) {
        AdLogger.debug("GAD_Interstitial", "Call show interstitial ad by top on, the ad unit = " + AdUnitConfig.getInterstitialUnitId());
        // Without a listener the show listener is not registered, but the ad is still shown.
        if (this.listener != null) {
            this.listener.showListener = gameAdShowListener;
        }
        // Needs a loaded interstitial: the field is null before the first load, after release and
        // after a video error.
        this.interstitial.show(activity);
        GameAnalytics.tracker(this.events.showCallEvent().params);
    }
}
