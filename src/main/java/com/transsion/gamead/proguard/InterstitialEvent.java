/*
 * Tracking bundle for interstitial events, with target "interstitial" and the ad unit id as value.
 * The id comes from AdUnitConfig unless one is passed in.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitConfig;

public final class InterstitialEvent extends TrackingBundle {
    public InterstitialEvent() {
        this.params.putString("target", "interstitial");
        this.params.putString("value", AdUnitConfig.getInterstitialUnitId());
    }

    public InterstitialEvent(String unitId) {
        this.params.putString("target", "interstitial");
        this.params.putString("value", unitId);
    }
}
