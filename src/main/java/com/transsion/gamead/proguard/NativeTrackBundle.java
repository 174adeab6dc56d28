/*
 * Tracking bundle for native ad events, tagged with target native and the unit id as its value.
 */
package com.transsion.gamead.proguard;

public final class NativeTrackBundle extends TrackingBundle {

    public NativeTrackBundle(String unitId) {
        this.params.putString("target", "native");
        this.params.putString("value", unitId);
    }
}
