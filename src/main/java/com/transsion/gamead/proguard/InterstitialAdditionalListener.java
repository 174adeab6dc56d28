/*
 * Turns the hs SDK's interstitial callbacks into state changes on an HsInterstitialLoader,
 * analytics events and calls to the loader's load and show listeners. Each event's AdditionalInfo
 * is serialised with the owner's Gson for tracking. Load callbacks clear the loading flag and then
 * either reset the retry state or start a retry. Show callbacks keep showing and canLoad in step,
 * so a new load is allowed only after the ad closes or fails to show. A close can also trigger the
 * next automatic interstitial load.
 */
package com.transsion.gamead.proguard;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdRequestManager;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class InterstitialAdditionalListener extends TAdditionalListener {

    public final HsInterstitialLoader owner;

    public InterstitialAdditionalListener(HsInterstitialLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onTrigger(AdditionalInfo additionalInfo) {
        AdLogger.debug("GAD_Interstitial", "On trigger by hs.");
        GameAnalytics.tracker(owner.events.trackTrigger(owner.loadSource, owner.gson.toJson(additionalInfo)).params);
    }

    @Override
    public void onLoadSuccess(AdditionalInfo additionalInfo) {
        AdLogger.debug("GAD_Interstitial", "On internal ad was loaded by hs.");

        // A loaded ad with no context is discarded through release(); loaded is not set and the
        // load listener is not called.
        if (owner.context == null) {
            AdLogger.error("GAD_Interstitial", "Internal ad was loaded,but context is null,maybe ad had bean destroy.");
            owner.release();
        } else {
            owner.loaded = true;
            // Every pending callback and message on the owner's handler is removed and the retry
            // counters are zeroed, so nothing posted there earlier runs after this success.
            owner.handler.removeCallbacksAndMessages(null);
            owner.retryCount = 0;
            owner.retryDelay = 0;
            owner.retrying = false;

            GameAnalytics.tracker(owner.events.trackLoaded(owner.gson.toJson(additionalInfo), owner.loadSource).params);

            // Cleared after the loaded event is tracked and before the listener runs, so the
            // loading check in isLoaded() no longer blocks inside onAdLoaded.
            owner.loading = false;

            if (owner.loadListener != null) {
                owner.loadListener.onAdLoaded();
            }
        }
    }

    @Override
    public void onLoadFailure(TAdErrorCode adErrorCode, AdditionalInfo additionalInfo) {
        AdLogger.error("GAD_Interstitial", "On interstitial ad error by hs, the code = " + adErrorCode.getErrorCode() + ",the message = " + adErrorCode.getErrorMessage());

        owner.loading = false;
        // The failed ad object is destroyed straight away, so isLoaded() is false and the next
        // load builds a new one.
        if (owner.interstitialAd != null) {
            owner.interstitialAd.destroy();
            owner.interstitialAd = null;
        }

        // Without a context the error goes straight to the listener and the loader is released; no
        // retry is tried.
        if (owner.context == null) {
            AdLogger.debug("GAD_Interstitial", "Can not get context,maybe reward is on destroy. Stop to retry.");
            if (owner.loadListener != null) {
                owner.loadListener.onAdFailedToLoad(adErrorCode.getErrorCode(), adErrorCode.getErrorMessage());
            }
            owner.release();
        } else {
            owner.loaded = false;
            if (RuntimeFlags.INSTANCE.retryEnabled) {
                owner.retryLoad(adErrorCode.getErrorCode(), adErrorCode.getErrorMessage(), owner.loadListener);
            } else if (owner.loadListener != null) {
                owner.loadListener.onAdFailedToLoad(adErrorCode.getErrorCode(), adErrorCode.getErrorMessage());
            }
        }

        // Tracked after every branch above, including the release path.
        GameAnalytics.tracker(owner.events.trackLoadFailure(owner.gson.toJson(additionalInfo), adErrorCode.getErrorCode(), adErrorCode.getErrorMessage(), owner.loadSource).params);
    }

    @Override
    public void onTriggerShow(AdditionalInfo additionalInfo) {
        AdLogger.debug("GAD_Interstitial", "On trigger show by hs.");
        GameAnalytics.tracker(owner.events.trackTriggerShow(owner.gson.toJson(additionalInfo)).params);
    }

    @Override
    public void onShow(TAdNativeInfo adNativeInfo, AdditionalInfo additionalInfo) {
        owner.showing = true;

        // Concatenating with an empty string turns whatever getSource returns into text; a null
        // source becomes "null".
        String source = additionalInfo.getSource() + "";
        AdLogger.event("GAD_Interstitial", "On interstitial ad was show by hs. The ad source = " + source);

        GameAnalytics.tracker(owner.events.trackHsShow(owner.gson.toJson(additionalInfo), source).params);

        if (owner.showListener != null) {
            owner.showListener.onShow();
        }
    }

    @Override
    public void onShowed(AdditionalInfo additionalInfo) {
        AdLogger.debug("GAD_Interstitial", "On get ad price by hs.");
        GameAnalytics.tracker(owner.events.trackPrice(owner.gson.toJson(additionalInfo)).params);
    }

    @Override
    public void onShowError(TAdErrorCode adErrorCode, AdditionalInfo additionalInfo) {
        owner.canLoad = true;
        owner.showing = false;
        // A null error code is reported as -1 with an empty message.
        int errorCode = -1;
        String errorMsg = "";
        if (adErrorCode != null) {
            errorCode = adErrorCode.getErrorCode();
            errorMsg = adErrorCode.getErrorMessage();
        }

        AdLogger.error("GAD_Interstitial", "Show hs interstitial error ,the error code = " + errorCode + ", error message = " + errorMsg);

        if (owner.showListener != null) {
            owner.showListener.onShowFailed(errorCode, errorMsg);
        }

        // The reference is dropped without destroy(), so isLoaded() is false until the next load.
        owner.interstitialAd = null;

        GameAnalytics.tracker(owner.events.trackShowError(owner.gson.toJson(additionalInfo), errorCode, errorMsg).params);
    }

    @Override
    public void onClick(TAdNativeInfo adNativeInfo, AdditionalInfo additionalInfo) {
        AdLogger.event("GAD_Interstitial", "On interstitial ad was click by hs.");
        GameAnalytics.tracker(owner.events.trackHsClick(owner.gson.toJson(additionalInfo)).params);
        if (owner.showListener != null) {
            owner.showListener.onClick();
        }
    }

    @Override
    public void onClosed(int adCloseType) {
        AdLogger.event("GAD_Interstitial", "On interstitial ad was close by hs.");
        owner.showing = false;
        GameAnalytics.tracker(owner.events.trackClose().params);
        // canLoad is restored before onClose, so a load started from that listener is not refused
        // with -100.
        owner.canLoad = true;

        if (owner.showListener != null) {
            owner.showListener.onClose();
        }

        // When preload is allowed, the closed ad is dropped and the next load goes through
        // AdHelper with the request manager's shared interstitial listener.
        if (AdConfigHelper.canInterstitialPreload()) {
            AdLogger.debug("GAD_Interstitial", "Auto load next interstitial by hs.");
            owner.interstitialAd = null;
            // The lock is this listener instance, held while the auto-load flag is set and the
            // load is requested.
            synchronized (this) {
                AdConfigHelper.interstitialAutoLoad = true;
                AdHelper.loadInterstitial(owner.context, AdRequestManager.getInstance().interstitialListener);
            }
        }
    }
}
