/*
 * Loads and shows AppLovin interstitials through the BaseInterstitial life cycle. initInterstitial
 * starts the SDK and builds the dialog with its listeners. onInterstitialStartLoad waits, through
 * sdkInitialized and waitingForLoad, until the init callback has run, then loads by zone id and
 * stores the result in appLovinAd. onInterstitialShow renders that stored ad in the dialog.
 * Display, hide and click events go to the base class as impression, close and click.
 */
package com.tornetra.applovin.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

public class AppLovinInterstitial extends BaseInterstitial {
    private AppLovinInterstitialAdDialog interstitialDialog;
    private AppLovinAd appLovinAd;
    private AppLovinSdk appLovinSdk;
    private boolean sdkInitialized = false;
    /**
     * Records a load request made before the SDK finished initializing, so the init callback can
     * replay it.
     */
    private boolean waitingForLoad = false;

    public AppLovinInterstitial(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Dropping the dialog makes isLoaded false and makes a later show report an error.
        interstitialDialog = null;
        AdLogUtil.Log().d("applovin_log", "destroyAd "+getLogString());
    }

    @Override
    protected void initInterstitial() {
        // Without a live context nothing is initialized, so sdkInitialized stays false and later
        // loads stay parked.
        Context context = mContext != null && mContext.get() != null ? mContext.get() : null;
        if (context == null) {
            return;
        }
        long requestTime = System.currentTimeMillis();
        appLovinSdk = ExistsCheck.initAppLovin(context, mNetwork.getApplicationId(), configuration -> {
            AdLogUtil.Log().d("applovin_log", "interstitial onSdkInitialized isWaitingLoad " + waitingForLoad + " " + (System.currentTimeMillis() - requestTime));
            sdkInitialized = true;
            // Replays a load that arrived early; sdkInitialized is now true, so the replay goes
            // straight to the request.
            if (waitingForLoad) {
                onInterstitialStartLoad();
            }
        });
        if (appLovinSdk == null) {
            return;
        }
        interstitialDialog = AppLovinInterstitialAd.create(appLovinSdk, context);
        interstitialDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                AdLogUtil.Log().d("applovin_log", "adDisplayed "+getLogString());
                adImpression(null);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                adClosed();
            }
        });
        interstitialDialog.setAdClickListener(ad -> adClicked(null));
        // Playback events are only logged and do not affect the loaded or shown state.
        interstitialDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {
                AdLogUtil.Log().d("applovin_log", "videoPlaybackBegan");

            }

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                AdLogUtil.Log().d("applovin_log", "videoPlaybackEnded");
            }

        });
    }

    @Override
    public boolean isLoaded() {
        // Loaded once the dialog exists and an ad was received, as onInterstitialShow needs.
        return interstitialDialog != null && appLovinAd != null;
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        if (appLovinAd == null || interstitialDialog == null) {
            // Interstitial has been cleared from memory, or is not ready
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("applovin_log","onInterstitialShow show error,ad is null");
            return;
        }
        // showAndRender displays the ad held since the last successful load.
        interstitialDialog.showAndRender(appLovinAd);
    }

    @Override
    protected void onInterstitialStartLoad() {
        if (!sdkInitialized) {
            waitingForLoad = true;
            return;
        }
        // With no zone id the call returns without any loaded or failed callback, and
        // waitingForLoad is left as it was.
        if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            return;
        }
        waitingForLoad = false;
        if (appLovinSdk == null) {
            return;
        }
        appLovinSdk.getAdService().loadNextAdForZoneId(mNetwork.getCodeSeatId(), new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // The received ad is stored without a null check, so a null ad still triggers
                // adLoaded while isLoaded stays false.
                appLovinAd = ad;
                AdLogUtil.Log().d("applovin_log", "adReceived "+getLogString());
                adLoaded();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                AdLogUtil.Log().d("applovin_log", "failedToReceiveAd "+getLogString());
                adFailedToLoad(new TAdErrorCode(errorCode, "AppLovinInterstitial --> failedToReceiveAd"));
            }
        });
    }
}
