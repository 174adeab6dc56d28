/*
 * Loads an AdMob rewarded interstitial for the configured unit and keeps it in
 * rewardedInterstitialAd, which is what isLoaded checks. A success resets failCount and tells
 * loadListener; a failure goes through report. AdmobRewardInterstitialContentCallback and
 * AdmobRewardInterstitialEarnedListener read showListener and tracker, and the content callback
 * clears the ad after it closes or fails to show.
 */
package com.transsion.gamead.proguard;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.impl.RewardInterstitialAdImpl;

/**
 * The reward interstitial through AdMob: loads a RewardedInterstitialAd for its unit; the show
 * command attaches AdmobRewardInterstitialContentCallback and the earned-reward listener.
 */
public final class AdmobRewardInterstitialAd extends RewardInterstitialAdImpl {
    public GameAdLoadListener loadListener;
    public GameAdRewardShowListener showListener;
    public RewardedInterstitialAd rewardedInterstitialAd;

    @Override
    public boolean isLoaded() {
        return rewardedInterstitialAd != null;
    }

    @Override
    public void startLoad() {
        Context ctx = context;
        // Without a context, report fails the load with -30 before loading is set.
        if (ctx == null) {
            report(-30, "Can not get context,maybe reward interstitial is on destroy by admob.");
            return;
        }
        loading = true;
        GameAnalytics.tracker(tracker.loadRequest().params);
        // The application context is used, and the unit id is read on each call rather than
        // stored.
        RewardedInterstitialAd.load(ctx.getApplicationContext(), AdUnitConfig.getRewardInterstitialUnitId(), new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        loading = false;
                        // A success resets the count of consecutive failures.
                        failCount = 0;
                        rewardedInterstitialAd = ad;
                        GameAnalytics.tracker(tracker.loadResult(true).params);
                        if (loadListener != null) {
                            loadListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        // Counted before report, which also clears loading.
                        failCount++;
                        report(error.getCode(), error.getMessage());
                    }
                });
    }

    /**
     * Shared by the missing-context and failed-load paths: clears loading, logs, tracks the code
     * and passes code and message to loadListener when one is set.
     */
    private void report(int code, String msg) {
        loading = false;
        AdLogger.error("GAD_RewardInterstitial", "Load reward interstitial fail, code = " + code + ", message = " + msg);
        GameAnalytics.tracker(tracker.loadFailed(code).params);
        if (loadListener != null) {
            loadListener.onAdFailedToLoad(code, msg);
        }
    }
}
