/*
 * Handles AdMob full-screen events for a rewarded ad held by an AdmobRewardLoader. Each event is
 * logged, tracked through the loader's tracker and passed to its show listener when one is set.
 * Dismissal and show failure both drop the loader's rewardedAd, and dismissal may then start a
 * preload. On show it copies the response id and ad source id into the loader, where
 * PaidEventReporter later reads them.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class RewardAdCallback extends FullScreenContentCallback {

    public final AdmobRewardLoader rewardLoader;

    public RewardAdCallback(AdmobRewardLoader rewardLoader) {
        this.rewardLoader = rewardLoader;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AdLogger.event("GAD_Reward", "On click reward ad by admob.");
        GameAnalytics.tracker(rewardLoader.tracker.trackClick().params);
        if (rewardLoader.showListener != null) {
            rewardLoader.showListener.onClick();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

        AdLogger.event("GAD_Reward", "On close reward ad by admob.");

        GameAnalytics.tracker(rewardLoader.tracker.trackClose().params);

        if (rewardLoader.showListener != null) {
            rewardLoader.showListener.onClose();
        }

        // Dropped after the show listener's onClose, so that listener still finds the finished ad
        // on the loader.
        rewardLoader.rewardedAd = null;

        if (AdConfigHelper.canRewardPreload()) {
            // The preload is marked with the loader's preloadType before startLoad.
            rewardLoader.loadType = rewardLoader.preloadType;
            AdLogger.debug("GAD_Reward", "Auto load next reward ad by admob.");
            rewardLoader.startLoad();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);

        AdLogger.error("GAD_Reward", "On reward ad failed to show by admob. The error code = " + adError.getCode() + ", the error message = " + adError.getMessage());

        // A show failure starts no preload, unlike a dismissal.
        rewardLoader.rewardedAd = null;

        GameAnalytics.tracker(rewardLoader.tracker.trackShowFailed(adError.getMessage(), adError.getCode()).params);

        if (rewardLoader.showListener != null) {
            rewardLoader.showListener.onShowFailed(adError.getCode(), adError.getMessage());
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();

        AdLogger.debug("GAD_Reward", "On reward ad impression by admob.");

        if (rewardLoader.showListener != null) {
            rewardLoader.showListener.onAdImpression();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();

        // The show listener hears of the show before the ids below are read.
        if (rewardLoader.showListener != null) {
            rewardLoader.showListener.onShow();
        }

        AdLogger.event("GAD_Reward", "On reward ad show by admob.");

        // If no adapter info is present the earlier adSourceId stays, and with no rewardedAd both
        // ids keep their earlier values.
        if (rewardLoader.rewardedAd != null) {
            ResponseInfo info = rewardLoader.rewardedAd.getResponseInfo();
            rewardLoader.responseId = info.getResponseId();

            AdapterResponseInfo adapterResponseInfo = info.getLoadedAdapterResponseInfo();

            if (adapterResponseInfo != null) {
                rewardLoader.adSourceId = adapterResponseInfo.getAdSourceId();
            }
        }

        // Tracked with whatever ids the block above left on the loader.
        GameAnalytics.tracker(rewardLoader.tracker.trackShown(rewardLoader.adSourceId, rewardLoader.responseId).params);
    }
}
