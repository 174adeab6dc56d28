/*
 * Builds a tracking bundle targeting "rewardInterstitial", with the rewarded interstitial unit id
 * read at construction time.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitConfig;

public final class RewardInterstitialParams extends TrackingBundle {

    public RewardInterstitialParams() {
        super();

        params.putString("target", "rewardInterstitial");
        params.putString("value", AdUnitConfig.getRewardInterstitialUnitId());
    }
}
