/*
 * Loads an AdMob rewarded ad for the configured reward unit and shows it. startLoad tracks the
 * request with loadType, stores a loaded ad with a PaidEventReporter attached, and passes success
 * or failure to the base class's onLoaded and onLoadFailed. show attaches RewardAdCallback for
 * full-screen events and RewardEarnedListener for the reward before calling AdMob.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.impl.RewardAdImpl;

/**
 * The reward ad through AdMob: loads a RewardedAd for the reward unit; show hands AdMob the
 * full-screen callback (RewardAdCallback), the reward listener and the paid-event reporter.
 */
public final class AdmobRewardLoader extends RewardAdImpl {
    /** loadType of a load the user asked for, and of the reload after a close. */
    public static final int USER_LOAD = 1, PRELOAD = 2;
    public RewardedAd rewardedAd;
    /**
     * These keep their defaults unless set elsewhere; this class never writes them.
     */
    public String adSourceId = "-1";
    public String responseId = "";
    public int loadType = USER_LOAD;
    public final int preloadType = PRELOAD;

    @Override
    public boolean isLoaded() {
        return rewardedAd != null;
    }

    @Override
    public void startLoad() {
        // Without a context the load fails with -30, and loading is not set here.
        if (context == null) {
            onLoadFailed(-30, "Can not get context,maybe reward is on destroy by admob.");
            return;
        }
        loading = true;
        // The unit id is read again on every load.
        String unitId = AdUnitConfig.getRewardUnitId();
        AdLogger.debug("GAD_Reward", "Call load reward ad by admob, the ad unit = " + unitId);
        GameAnalytics.tracker(tracker.trackLoad(loadType).params);
        RewardedAd.load(context.getApplicationContext(), unitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;
                // The paid-event reporter is attached as soon as the ad arrives, before any show.
                ad.setOnPaidEventListener(new PaidEventReporter(AdmobRewardLoader.this));
                onLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                AdLogger.error("GAD_Reward", "Load reward ad fail by admob, code = " + error.getCode() + ", message = " + error.getMessage());
                onLoadFailed(error.getCode(), error.getMessage());
            }
        });
    }

    @Override
    public void show(Activity activity, GameAdRewardShowListener listener) {
        showListener = listener;
        // The activity's application context replaces the stored one, so the next startLoad uses
        // it.
        context = activity.getApplicationContext();
        GameAnalytics.tracker(tracker.trackShowRequest().params);
        // The callback is set before show so that no full-screen event of this display is missed.
        rewardedAd.setFullScreenContentCallback(new RewardAdCallback(this));
        rewardedAd.show(activity, new RewardEarnedListener(this));
    }
}
