/*
 * Receives TopOn interstitial callbacks for one TopOnInterstitial and turns them into owner state
 * changes, analytics events and calls on the app's load and show listeners, which the owner puts
 * into the public fields. A successful load resets the owner's retry state and empties its
 * handler's queue. A failed load either goes to the owner's retry or is reported, and the owner is
 * destroyed when its context is gone. Show, video start, video error and close keep the owner's
 * showing flag current, and a close can start the next load when preloading is allowed.
 */
package com.transsion.gamead.proguard;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdRequestManager;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class InterstitialListener implements ATInterstitialListener {
    public final TopOnInterstitial owner;
    /**
     * Set by TopOnInterstitial.setLoadListener when this listener is created.
     */
    public GameAdLoadListener loadListener;
    /**
     * Set by TopOnInterstitial.show; null until then, so show callbacks before it reach no app
     * listener.
     */
    public GameAdShowListener showListener;

    public InterstitialListener(TopOnInterstitial topOnInterstitial) {
        this.owner = topOnInterstitial;
    }

    @Override
    public final void onInterstitialAdClicked(ATAdInfo aTAdInfo) {
        AdLogger.debug("GAD_Interstitial", "On interstitial ad clicked by top on.");
        GameAnalytics.tracker(this.owner.events.clickEvent().params);
        if (this.showListener != null) {
            this.showListener.onClick();
        }
    }

    @Override
    public final void onInterstitialAdClose(ATAdInfo aTAdInfo) {
        // Cleared before the app's onClose runs, so isShowing already returns false inside that
        // callback.
        this.owner.showing = false;
        AdLogger.debug("GAD_Interstitial", "On interstitial ad close by top on.");
        GameAnalytics.tracker(this.owner.events.closeEvent().params);
        if (this.showListener != null) {
            this.showListener.onClose();
        }
        if (AdConfigHelper.canInterstitialPreload()) {
            AdLogger.debug("GAD_Interstitial", "Auto load interstitial ad while ad close by top on.");
            // The load source and interstitialAutoLoad are set before the load call; TopOnInterstitial.load
            // clears interstitialAutoLoad after sending the request.
            synchronized (this) {
                this.owner.loadSource = this.owner.autoLoadSource;
                AdConfigHelper.interstitialAutoLoad = true;
                AdHelper.loadInterstitial(this.owner.context, AdRequestManager.getInstance().interstitialListener);
            }
        }
    }

    @Override
    public final void onInterstitialAdLoadFail(AdError adError) {
        // Defaults for a null error. getDesc runs after the parse, so a code such as "abc" leaves
        // code -100 and message "".
        int code = -100;
        String message = "";
        if (adError != null) {
            try {
                code = Integer.parseInt(adError.getCode());
                message = adError.getDesc();
            } catch (Exception unused) {
                AdLogger.error("GAD_Interstitial", "Can not get error code from adError,use default error code -100.");
            }
        }
        AdLogger.error("GAD_Interstitial", "On interstitial ad error by top on, the code = " + code + ",the message = " + message);
        GameAnalytics.tracker(this.owner.events.loadFailedEvent(code, message, this.owner.loadSource).params);
        // Cleared on every failure path, including the one that destroys the owner.
        this.owner.isLoading = false;
        // With no context there is no retry: the app listener gets the failure, the owner is
        // destroyed and isLoaded is left as it was.
        if (this.owner.context == null) {
            AdLogger.debug("GAD_Interstitial", "Can not get context,maybe reward is on destroy by top on. Stop to retry.");
            if (this.loadListener != null) {
                this.loadListener.onAdFailedToLoad(code, message);
            }
            this.owner.destroy();
            return;
        }
        this.owner.isLoaded = false;
        if (RuntimeFlags.INSTANCE.retryEnabled) {
            // The load listener is handed to the owner's retry rather than called here.
            this.owner.retryLoad(code, message, this.loadListener);
        } else if (this.loadListener != null) {
            this.loadListener.onAdFailedToLoad(code, message);
        }
    }

    @Override
    public final void onInterstitialAdLoaded() {
        AdLogger.debug("GAD_Interstitial", "On interstitial ad loaded successful by top on.");
        // A load that finishes after the context was cleared destroys the owner and never calls
        // onAdLoaded.
        if (this.owner.context == null) {
            AdLogger.error("GAD_Interstitial", "Internal ad was loaded,but context is null,maybe ad had bean destroy.");
            this.owner.destroy();
            return;
        }
        this.owner.isLoaded = true;
        // A null token removes every pending callback and message on the owner's handler, and the
        // retry counters are reset, so a success ends any retry sequence.
        this.owner.handler.removeCallbacksAndMessages(null);
        this.owner.retryCount = 0;
        this.owner.retryIndex = 0;
        this.owner.retrying = false;
        GameAnalytics.tracker(this.owner.events.loadedEvent(this.owner.loadSource).params);
        // Cleared after the loaded event and before onAdLoaded, so the app listener sees the owner
        // as no longer loading.
        this.owner.isLoading = false;
        if (this.loadListener != null) {
            this.loadListener.onAdLoaded();
        }
    }

    @Override
    public final void onInterstitialAdShow(ATAdInfo aTAdInfo) {
        this.owner.showing = true;
        AdLogger.info("GAD_Interstitial", "On interstitial ad show by top on.");
        GameAnalytics.tracker(this.owner.events.showEvent(aTAdInfo.getNetworkFirmId(), true).params);
        if (this.showListener != null) {
            this.showListener.onShow();
        }
    }

    @Override
    public final void onInterstitialAdVideoEnd(ATAdInfo aTAdInfo) {
        AdLogger.debug("GAD_Interstitial", "On interstitial video ad end loaded by top on.");
    }

    @Override
    public final void onInterstitialAdVideoError(AdError adError) {
        this.owner.showing = false;
        // With a null error no event or listener call is made, but the interstitial is still
        // dropped below.
        if (adError != null) {
            AdLogger.error("GAD_Interstitial", "On interstitial video ad error by top on. The error code = " + adError.getCode() + ", the message = " + adError.getDesc());
            // Default when the code cannot be parsed; for example, "abc" reports -1 with the TopOn
            // description.
            int code = -1;
            try {
                code = Integer.parseInt(adError.getCode());
            } catch (Exception unused) {
                AdLogger.error("GAD_Interstitial", "Parse error code to int error by top on.");
            }
            GameAnalytics.tracker(this.owner.events.showFailedEvent(adError.getDesc(), code).params);
            if (this.showListener != null) {
                this.showListener.onShowFailed(code, adError.getDesc());
            }
        }
        // With the interstitial gone, isReady returns false until a new load.
        this.owner.interstitial = null;
    }

    @Override
    public final void onInterstitialAdVideoStart(ATAdInfo aTAdInfo) {
        this.owner.showing = true;
        AdLogger.debug("GAD_Interstitial", "On interstitial video ad start by top on.");
    }
}
