package com.transsion.gamead.proguard;

/** Analytics events of a banner unit (target "banner", value the unit id). */
public final class BannerEvent extends TrackingBundle {
    public BannerEvent(String unitId) {
        params.putString("target", "banner");
        params.putString("value", unitId);
    }
}
