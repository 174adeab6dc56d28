/*
 * Relays the full-screen events of one shown AdMob interstitial to analytics, to the owning
 * loader's state and to an optional game show listener. Each event logs and records a tracking
 * bundle built from the owner's events helper. It then updates the owner's showing flag, held ad
 * and ids, and finally notifies the listener if one was given. A close or a failed show clears the
 * owner's held ad, and a close can also start the next interstitial load when preloading is
 * allowed.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.AdRequestManager;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class InterstitialAdCallback extends FullScreenContentCallback {

    public final GameAdShowListener showListener;
    public final AdmobInterstitialLoader owner;
    /**
     * Activity that the next automatic interstitial load is started from after a close.
     */
    public final Activity activity;

    public InterstitialAdCallback(AdmobInterstitialLoader admobInterstitialLoader, GameAdShowListener gameAdShowListener, Activity activity) {
        owner = admobInterstitialLoader;
        showListener = gameAdShowListener;
        this.activity = activity;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        AdLogger.debug("GAD_Interstitial", "On interstitial ad clicked by admob.");
        GameAnalytics.tracker(owner.events.clicked().params);
        if (showListener != null) {
            showListener.onClick();
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdLogger.debug("GAD_Interstitial", "On close interstitial ad by admob.");
        GameAnalytics.tracker(owner.events.closed().params);
        // Dropping the held ad means that once the interstitial has been shown, the loader no
        // longer counts it as ready.
        owner.interstitialAd = null;
        // The ad is off the screen, as the hs and TopOn close paths also record.
        owner.showing = false;
        if (showListener != null) {
            showListener.onClose();
        }
        // The reload starts only after the listener has heard of the close, and the shared
        // interstitialAutoLoad flag is set just before loadInterstitial so the load is marked as
        // automatic.
        if (AdConfigHelper.canInterstitialPreload()) {
            AdLogger.debug("GAD_Interstitial", "Auto load interstitial ad while ad close by admob.");
            synchronized (this) {
                AdConfigHelper.interstitialAutoLoad = true;
                AdHelper.loadInterstitial(activity, AdRequestManager.getInstance().interstitialListener);
            }
        }
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        // A failed show clears showing and the held ad, which leaves the owner as if nothing were
        // loaded; no reload is started on this path.
        owner.showing = false;
        AdLogger.error("GAD_Interstitial", "On interstitial ad show failed by admob. The error code = " + error.getCode() + ",error message = " + error.getMessage());
        GameAnalytics.tracker(owner.events.showFailed(error.getMessage(), error.getCode()).params);
        owner.interstitialAd = null;
        if (showListener != null) {
            showListener.onShowFailed(error.getCode(), error.getMessage());
        }
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        AdLogger.debug("GAD_Interstitial", "On interstitial ad was impression by admob.");
        // Both impression and showed set showing, so either callback alone marks the ad as on
        // screen.
        owner.showing = true;
        if (showListener != null) {
            showListener.onAdImpression();
        }
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        owner.showing = true;
        AdLogger.debug("GAD_Interstitial", "On interstitial ad was show by admob.");
        // The ids are captured at show time so that the shown event and later PaidEventListener
        // revenue events carry them; if the owner no longer holds an ad, the ids from an earlier
        // ad are reused.
        InterstitialAd interstitialAd = owner.interstitialAd;
        if (interstitialAd != null) {
            ResponseInfo responseInfo = interstitialAd.getResponseInfo();
            AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
            owner.responseId = responseInfo.getResponseId();
            // When no loaded adapter info is returned, the adSourceId from an earlier ad stays in
            // place while responseId is still updated.
            if (adapterResponseInfo != null) {
                owner.adSourceId = adapterResponseInfo.getAdSourceId();
            }
        }
        owner.showing = true;
        GameAnalytics.tracker(owner.events.shown(owner.adSourceId, owner.responseId).params);
        if (showListener != null) {
            showListener.onShow();
        }
    }
}
