package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnits;

public final class InterstitialEvent extends TrackingBundle {
    /**
     * Uses the configured interstitial unit id as the value.
     */
    public InterstitialEvent() {
        this.bundle.putString("target", "interstitial");
        this.bundle.putString("value", AdUnits.getInterstitialUnitId());
    }

    /**
     * Uses the given string as the value instead of the configured unit id.
     */
    public InterstitialEvent(String str) {
        this.bundle.putString("target", "interstitial");
        this.bundle.putString("value", str);
    }
}
