/*
 * Reports an AdMob reward grant for an AdmobRewardLoader to analytics and to the loader's show
 * listener.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameRewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {

    public final AdmobRewardLoader owner;

    public RewardEarnedListener(AdmobRewardLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        AdLogger.debug("GAD_Reward", "On get reward by admob.");
        GameAnalytics.tracker(owner.tracker.trackReward().params);
        if (owner.showListener != null) {
            // The AdMob RewardItem is ignored, and the listener always receives
            // GameRewardItem.DEFAULT_REWARD.
            owner.showListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
        }
    }
}
