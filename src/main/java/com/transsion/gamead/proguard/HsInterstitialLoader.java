/*
 * Loads and shows an interstitial through the hs mediation SDK for the InterstitialLoader base.
 * load() refuses while an ad is on screen (code -100) or when no context is held (code -30,
 * followed by release()). Otherwise it replaces any earlier TInterstitialAd and starts a request
 * whose InterstitialAdditionalListener updates this loader's flags and listeners. show() blocks
 * further loads through canLoad, and that listener lifts the block on close or show error;
 * destroy() lifts it too.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.gson.Gson;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TInterstitialAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.impl.InterstitialLoader;

public final class HsInterstitialLoader extends InterstitialLoader {

    /**
     * Serialises the SDK's AdditionalInfo into the JSON that InterstitialAdditionalListener puts
     * in analytics events.
     */
    public final Gson gson = new Gson();
    public TInterstitialAd interstitialAd;
    /**
     * Stored on each show call; InterstitialAdditionalListener reads it for show, click,
     * show-error and close events.
     */
    public GameAdShowListener showListener;
    public GameAdLoadListener loadListener;

    // Cleared while an ad is on screen, set again once it closes or fails to show.
    public boolean canLoad = true;

    @Override
    public boolean isLoaded() {
        // While a load is in flight the new ad object already exists but loading is true, so this
        // stays false until onLoadSuccess clears the flag.
        return interstitialAd != null && interstitialAd.hasAd() && !loading;
    }

    @Override
    public void load() {
        // This rejection leaves the loading flag untouched, and it is tracked with code -100 after
        // the listener is told.
        if (!canLoad) {
            AdLogger.error("GAD_Interstitial", "You should not load while ad is showing.");
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-100, "You should not load while ad is showing.");
            }

            GameAnalytics.tracker(events.trackLoadRejected(-100).params);
            return;
        }

        loading = true;

        final String adUnitId = AdUnitConfig.getInterstitialUnitId();

        // With no context the request is rejected with code -30, loading is lowered again and
        // release() is called instead of retrying.
        if (context == null) {
            GameAnalytics.tracker(events.trackLoadRejected(-30).params);
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-30, "Can not get context,maybe interstitial is on destroy by hs.");
            }
            loading = false;
            AdLogger.error("GAD_Interstitial", "Can not get context,maybe interstitial is on destroy.");
            release();
            return;
        }

        AdLogger.debug("GAD_Interstitial", "Call load interstitial ad by hs , the ad unit = " + adUnitId);

        GameAnalytics.tracker(events.trackLoad(this.loadSource).params);

        // The application context is passed, so the ad holds no activity reference. An ad still
        // held from an earlier load is destroyed before it is replaced.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new TInterstitialAd(context.getApplicationContext(), adUnitId);
        final TAdRequestBody requestBody = new TAdRequestBody.AdRequestBodyBuild()
                .setAdditionalListener(new InterstitialAdditionalListener(this))
                .build();
        interstitialAd.setRequestBody(requestBody);
        interstitialAd.loadAd();
    }

    @Override
    public void destroy() {

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        // Resetting canLoad lets a later load proceed even if the ad was destroyed while on
        // screen.
        canLoad = true;

        if (loading) {
            AdLogger.debug("GAD_Interstitial", "Cancel loading interstitial by hs.");
            GameAnalytics.tracker(events.trackLoadCancel().params);
        }

        AdLogger.debug("GAD_Interstitial", "Interstitial was destroy by hs.");
    }

    @Override
    public boolean isShown() {
        return showing;
    }

    @Override
    public void onRetryExhausted(int errorCode, String errorMessage, GameAdLoadListener loadListener) {
        // Logs even when there is no listener to tell, unlike the AdMob loader.
        AdLogger.error("GAD_Interstitial", "Retry much times! Stop to retry.");
        if (loadListener != null) {
            loadListener.onAdFailedToLoad(errorCode, errorMessage);
        }
    }

    @Override
    public void setLoadListener(GameAdLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void show(Activity activity, GameAdShowListener showListener) {
        // Expects a prior successful load, since interstitialAd is used without a null check.
        AdLogger.debug("GAD_Interstitial", "Call show interstitial ad by hs, the ad unit = " + AdUnitConfig.getInterstitialUnitId());
        this.showListener = showListener;
        GameAnalytics.tracker(events.trackShowRequest().params);
        // Loading is blocked from here until onClosed or onShowError sets canLoad again; set
        // before show, since a show error may be reported during it.
        canLoad = false;
        interstitialAd.show(activity);
    }

}
