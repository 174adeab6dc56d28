/*
 * Receives TopOn splash ad events for one OpenAdManager load and turns them into manager state
 * changes, tracking events and calls on the shared OpenAppAdManager. Every load result clears the
 * manager's loading flag. A success also resets the manager's counters and handler messages. A
 * failure goes to the manager's error handling when RuntimeFlags enables retries, and straight to
 * the error listener otherwise. Show, click and dismiss events reach the game's open-app show
 * listener when one is set, and a dismiss starts the next load.
 */
package com.transsion.gamead.proguard;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.OnOpenAppShowListener;
import com.transsion.gamead.OpenAppAdManager;
import com.transsion.gamead.impl.BaseOpenAd;

public final class TopOnSplashAdListener implements ATSplashAdListener {

    public final OpenAdManager manager;
    public final int scene;

    public TopOnSplashAdListener(OpenAdManager openAdManager, int scene) {
        manager = openAdManager;
        this.scene = scene;
    }

    @Override
    public final void onAdLoaded(boolean isTimeout) {
        manager.loading = false;
        AdLogger.debug("GAD_Open", "Loaded open ad by TopOn.");
        BaseOpenAd.notifyLoaded();
        GameAnalytics.tracker(manager.openTracker.loadSucceeded(scene).params);
        manager.loaded = true;
        // Pending messages on the manager's handler are removed and the counters reset, so nothing
        // already scheduled there runs after a success.
        manager.handler.removeCallbacksAndMessages(null);
        manager.retryCount = 0;
        manager.errorCount = 0;
        manager.retryScheduled = false;
    }

    @Override
    public final void onAdLoadTimeout() {
        // A timeout clears loading but leaves loaded unchanged and does not go through
        // handleLoadError.
        manager.loading = false;
        AdLogger.warn("GAD_Open", "Load open ad time out by TopOn.");
        OpenAppAdManager.getInstance().notifyError(-120, "Load open ad time out by TopOn.");
    }

    @Override
    public final void onNoAdError(AdError adError) {
        // Falls back to -100 with an empty message when adError is null or its code is not a
        // number; a code string of 4001 gives 4001. A parse failure also leaves errorMsg empty,
        // because getDesc is read only after parsing succeeds.
        int code = -100;
        String errorMsg = "";
        if (adError != null) {
            try {
                String errorCode = adError.getCode();
                code = Integer.parseInt(errorCode);
                errorMsg = adError.getDesc();
            } catch (Exception e) {
                AdLogger.error("GAD_Open", "Can not get error code from adError,use default error code -100.");
            }
        }
        manager.loading = false;
        AdLogger.error("GAD_Open", "Load top on ad error, the code = " + code + ",message = " + errorMsg);
        GameAnalytics.tracker(manager.openTracker.loadFailed(code, errorMsg, scene).params);
        manager.loaded = false;
        if (RuntimeFlags.INSTANCE.retryEnabled) {
            manager.handleLoadError(code, errorMsg);
        } else {
            OpenAppAdManager.getInstance().notifyError(code, errorMsg);
        }
    }

    @Override
    public final void onAdShow(ATAdInfo atAdInfo) {
        AdLogger.debug("GAD_Open", "Show open ad by TopOn.");
        GameAnalytics.tracker(manager.openTracker.adShown(atAdInfo.getNetworkFirmId(), true).params);
        OnOpenAppShowListener showListener = OpenAppAdManager.getInstance().showListener;
        if (showListener != null) {
            showListener.onAdShowed();
        }
    }

    @Override
    public final void onAdClick(ATAdInfo atAdInfo) {
        AdLogger.debug("GAD_Open", "Click open ad by TopOn.");
        OnOpenAppShowListener showListener = OpenAppAdManager.getInstance().showListener;
        if (showListener != null) {
            showListener.onAdClicked();
        }
        GameAnalytics.tracker(manager.openTracker.adClicked().params);
    }

    @Override
    public final void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        AdLogger.debug("GAD_Open", "Close open ad by TopOn.");
        GameAnalytics.tracker(manager.openTracker.adClosed().params);
        OnOpenAppShowListener showListener = OpenAppAdManager.getInstance().showListener;
        if (showListener != null) {
            showListener.onAdDismissed();
        }
        // The next ad is requested as soon as this one closes, using the scene stored on the
        // manager rather than this listener's scene.
        manager.load(manager.lastScene);
    }
}
