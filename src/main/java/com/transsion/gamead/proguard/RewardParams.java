/*
 * Builds a tracking bundle targeting "reward"; its value is either the current reward unit id or
 * the source string passed to the second constructor.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitConfig;

public final class RewardParams extends TrackingBundle {

    public RewardParams() {
        super();

        params.putString("target", "reward");
        params.putString("value", AdUnitConfig.getRewardUnitId());
    }

    public RewardParams(String source) {
        super();

        params.putString("target", "reward");
        params.putString("value", source);
    }
}
