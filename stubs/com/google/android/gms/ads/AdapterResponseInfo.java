/* Stand-in for Google Mobile Ads (not served by any registry): called members only. The ad source that served an ad. */
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String adSourceId;

    public AdapterResponseInfo(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    /** The serving source's name (the stand-in's ads are served by "AdMob Network"). */
    public String getAdSourceName() {
        return "AdMob Network";
    }
}
