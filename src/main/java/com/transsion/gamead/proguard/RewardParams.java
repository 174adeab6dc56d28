package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitConfig;

public final class RewardParams extends TrackingBundle {

    public RewardParams() {
        super();

        bundle.putString("target", "reward");
        bundle.putString("value", AdUnitConfig.getRewardUnitId());
    }

    /**
     * Variant for callers that supply the value themselves instead of the configured reward unit
     * id.
     */
    public RewardParams(String source) {
        super();

        bundle.putString("target", "reward");
        bundle.putString("value", source);
    }
}
