package com.transsion.gamead.proguard;

/**
 * Tracking bundle for native ads, with target "native" and the unit id as its value.
 */
public final class NativeTrackBundle extends TrackingBundle {

    public NativeTrackBundle(String unitId) {
        this.bundle.putString("target", "native");
        this.bundle.putString("value", unitId);
    }
}
