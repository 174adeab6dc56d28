/*
 * Bridges AdMob's earned-reward call for AdmobRewardInterstitialAd: it tracks the reward and tells
 * the owner's showListener, if one is set.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameRewardItem;

/** Hands an AdMob reward-interstitial reward to the show listener as the default reward. */
public final class AdmobRewardInterstitialEarnedListener implements OnUserEarnedRewardListener {
    final AdmobRewardInterstitialAd owner;

    public AdmobRewardInterstitialEarnedListener(AdmobRewardInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        // The RewardItem's type and amount are ignored; the listener always gets
        // GameRewardItem.DEFAULT_REWARD.
        GameAnalytics.tracker(owner.tracker.trackReward().params);
        if (owner.showListener != null) {
            owner.showListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
        }
    }
}
