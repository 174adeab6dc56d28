/*
 * Loads and shows an AdMob interstitial for the InterstitialLoader base. load() refuses with code
 * -30 and releases the loader when no context is held. Otherwise it starts InterstitialAd.load
 * with an AdmobInterstitialLoadCallback bound to this loader. show() attaches a fresh
 * InterstitialAdCallback carrying the caller's show listener, then shows the held ad. destroy()
 * detaches that callback and drops the ad and listeners.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.impl.InterstitialLoader;

public final class AdmobInterstitialLoader extends InterstitialLoader {

    public InterstitialAd interstitialAd;

    public AdmobInterstitialLoadCallback adCallback;

    /**
     * Set by setLoadListener and cleared by destroy; every use here checks it for null first.
     */
    public GameAdLoadListener loadListener;

    public String responseId = "";

    public String adSourceId = "-1";

    @Override
    public boolean isLoaded() {
        // Readiness depends only on whether an ad object is held; the loading flag is not
        // consulted.
        return interstitialAd != null;
    }

    @Override
    public void load() {
        loading = true;

        final String adUnitId = AdUnitConfig.getInterstitialUnitId();
        final AdRequest request = new AdRequest.Builder().build();

        // Without a context the load is refused with code -30, and analytics, the listener and the
        // log hear of it before release() is called.
        if (context == null) {
            GameAnalytics.tracker(events.trackLoadRejected(-30).params);
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-30, "Can not get context,maybe interstitial is on destroy by admob.");
            }
            loading = false;
            AdLogger.error("GAD_Interstitial", "Can not get context,maybe interstitial is on destroy by admob.");
            release();
            return;
        }

        AdLogger.debug("GAD_Interstitial", "Call load interstitial ad by admob , the ad unit = " + adUnitId);

        adCallback = new AdmobInterstitialLoadCallback(this);

        GameAnalytics.tracker(events.trackLoad(this.loadSource).params);

        // The application context is passed rather than an activity context.
        InterstitialAd.load(context.getApplicationContext(), AdUnitConfig.getInterstitialUnitId(), request, adCallback);
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            // The content callback is detached before the reference is dropped, so later
            // full-screen events from this ad no longer reach the InterstitialAdCallback set in
            // show().
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }

        if (loading) {
            AdLogger.debug("GAD_Interstitial", "Cancel loading internal by admob.");
            GameAnalytics.tracker(events.trackLoadCancel().params);
        }

        showing = false;
        loadListener = null;
        adCallback = null;
        AdLogger.debug("GAD_Interstitial", "On internal ad was destroy by admob.");
    }

    @Override
    public void onRetryExhausted(int errorCode, String errorMessage, GameAdLoadListener loadListener) {
        if (loadListener != null) {
            AdLogger.error("GAD_Interstitial", "Retry much times! Stop to retry.");
            loadListener.onAdFailedToLoad(errorCode, errorMessage);
        }
    }

    @Override
    public boolean isShown() {
        return showing;
    }

    @Override
    public void setLoadListener(GameAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void show(Activity activity, GameAdShowListener showListener) {
        AdLogger.debug("GAD_Interstitial", "User request show interstitial ad by admob.");
        // Expects a loaded ad, since interstitialAd is used below without a null check; the held
        // context becomes the showing activity's application context.
        context = activity.getApplicationContext();
        // A new callback is attached on every show, so events go to this call's showListener.
        interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(this, showListener, activity));
        GameAnalytics.tracker(events.trackShowRequest().params);
        interstitialAd.show(activity);
    }
}
