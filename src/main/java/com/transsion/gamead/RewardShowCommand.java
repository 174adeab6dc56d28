/*
 * Shows a loaded reward ad as a command. After AdRequestManager.checkPrerequisites passes with 2
 * and 2, it needs a live Activity and a loaded implementation, then hands both to impl.show with
 * the listener. Otherwise it tracks and reports -30 for a null or finishing Activity, or -90 for
 * an ad not yet loaded.
 */
package com.transsion.gamead;

import android.app.Activity;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.RewardAdImpl;
import com.transsion.gamead.proguard.AdImplFactory;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.RewardAdApi;

public final class RewardShowCommand implements AdCommand {
    public final Activity activity;
    public final GameAdRewardShowListener showListener;

    public RewardShowCommand(Activity activity, GameAdRewardShowListener showListener) {
        this.activity = activity;
        this.showListener = showListener;
    }

    @Override
    public final void run(AdRequestManager manager) {
        AdLogger.debug("GAD_Reward", "User request show reward.");
        if (AdRequestManager.checkPrerequisites(activity, showListener, null, 2, 2)) {
            RewardAdApi rewardAd = AdImplFactory.instance.getReward();
            if (rewardAd != null) {
                RewardAdImpl impl = (RewardAdImpl) rewardAd;
                // A finishing Activity fails like a null one, with -30, before the loading state
                // is checked.
                if (activity != null && !activity.isFinishing()) {
                    if (impl.isLoaded()) {
                        impl.show(activity, showListener);
                    } else {
                        AdLogger.error("GAD_Reward", "Reward ad is not ready,please call load first.");
                        // The failure is tracked first, then the listener is told if one was
                        // given.
                        GameAnalytics.tracker(impl.tracker.showFailed(-90).params);
                        if (showListener != null) {
                            showListener.onShowFailed(-90, "Reward ad is not ready, you should call load first or wait to loaded.");
                        }
                    }
                } else {
                    AdLogger.error("GAD_Reward", "Activity is null or activity is finish.");
                    GameAnalytics.tracker(impl.tracker.showFailed(-30).params);
                    if (showListener != null) {
                        showListener.onShowFailed(-30, "Param must be not null.");
                    }
                }
            }
        }
    }
}
