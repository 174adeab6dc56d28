/*
 * Groups the default ads by format in five separate lists, plus a version number. Nothing here
 * merges or filters the lists, so each caller picks the list for its seat type. A list is null
 * when the config leaves out that format, because deserialisation is the only thing that sets
 * these fields.
 */
package com.cloud.hisavana.sdk.data.bean.response;

import java.util.List;

/**
 * The default-ad data of the cloud config: default ads per format and the data's version.
 */
public class DefaultDataDTO {
    /**
     * A long, so a stored copy fits AdxPreferencesHelper.getLong and putLong without loss.
     */
    private long version;
    private List<DefaultAdDTO> nativeAds;
    private List<DefaultAdDTO> bannerAds;
    private List<DefaultAdDTO> interstitialAds;
    private List<DefaultAdDTO> splashAds;
    private List<DefaultAdDTO> iconAds;

    public long getVersion() {
        return version;
    }

    public List<DefaultAdDTO> getNativeAds() {
        return nativeAds;
    }

    public List<DefaultAdDTO> getBannerAds() {
        return bannerAds;
    }

    public List<DefaultAdDTO> getInterstitialAds() {
        return interstitialAds;
    }

    public List<DefaultAdDTO> getSplashAds() {
        return splashAds;
    }

    public List<DefaultAdDTO> getIconAds() {
        return iconAds;
    }
}
