/*
 * Shows a loaded reward interstitial ad as a command. After AdRequestManager.checkPrerequisites
 * passes, it needs an implementation from AdImplFactory, a live Activity and a loaded ad. Each
 * missing piece fails with its own code to the listener: -5, -30 or -90, and -30 and -90 are also
 * tracked. On success it wires AdmobRewardInterstitialAd's callbacks, tracks the show start and
 * shows the ad.
 */
package com.transsion.gamead;

import android.app.Activity;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.RewardInterstitialAdImpl;
import com.transsion.gamead.proguard.AdImplFactory;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AdmobRewardInterstitialAd;
import com.transsion.gamead.proguard.AdmobRewardInterstitialContentCallback;
import com.transsion.gamead.proguard.AdmobRewardInterstitialEarnedListener;
import com.transsion.gamead.proguard.RewardInterstitialAdApi;

public final class RewardInterstitialShowCommand implements AdCommand {
    public final Activity activity;
    public final GameAdRewardShowListener showListener;

    public RewardInterstitialShowCommand(Activity activity, GameAdRewardShowListener showListener) {
        this.activity = activity;
        this.showListener = showListener;
    }

    @Override
    public final void run(AdRequestManager manager) {
        AdLogger.debug("GAD_Reward", "User request show reward interstitial.");
        if (AdRequestManager.checkPrerequisites(activity, showListener, null, 4, 2)) {
            RewardInterstitialAdApi rewardInterstitialAd = AdImplFactory.instance.getRewardInterstitial();
            if (rewardInterstitialAd != null) {
                RewardInterstitialAdImpl impl = (RewardInterstitialAdImpl) rewardInterstitialAd;
                // A finishing Activity is rejected the same way as a null one, with -30.
                if (activity != null && !activity.isFinishing()) {
                    if (impl.isLoaded()) {
                        AdmobRewardInterstitialAd admobAd = (AdmobRewardInterstitialAd) impl;
                        AdLogger.debug("GAD_RewardInterstitial", "Call show reward interstitial by admob.");
                        // The application context is stored rather than the Activity; the Activity
                        // itself is only passed to show.
                        admobAd.context = activity.getApplicationContext();
                        admobAd.showListener = showListener;
                        // The content callback is set before show, so events raised while the ad
                        // is displayed reach admobAd.
                        admobAd.rewardedInterstitialAd.setFullScreenContentCallback(
                                new AdmobRewardInterstitialContentCallback(admobAd));
                        GameAnalytics.tracker(admobAd.tracker.showStart().params);
                        // The earned listener is given to show, so reward delivery is routed
                        // through admobAd as well.
                        admobAd.rewardedInterstitialAd.show(activity,
                                new AdmobRewardInterstitialEarnedListener(admobAd));
                    } else {
                        AdLogger.error("GAD_RewardInterstitial", "Reward interstitial ad is not ready,please call load first.");
                        // The failure is tracked with the impl's tracker before the listener is
                        // told.
                        GameAnalytics.tracker(impl.tracker.showFailed(-90).params);
                        if (showListener != null) {
                            showListener.onShowFailed(-90,
                                    "Reward interstitial ad is not ready, you should call load first or wait to loaded.");
                        }
                    }
                } else {
                    AdLogger.error("GAD_RewardInterstitial", "Activity is null or activity is finish.");
                    GameAnalytics.tracker(impl.tracker.showFailed(-30).params);
                    if (showListener != null) {
                        showListener.onShowFailed(-30, "Param must be not null.");
                    }
                }
            } else {
                // Unlike the other failures, this one is not sent to analytics.
                AdLogger.error("GAD_RewardInterstitial", "This ad is not support in this source.");
                if (showListener != null) {
                    showListener.onShowFailed(-5, "This ad is not support in this source.");
                }
            }
        }
    }
}
