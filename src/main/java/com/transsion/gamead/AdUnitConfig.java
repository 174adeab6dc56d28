package com.transsion.gamead;

/** The unit ids of the configured ad source, as init read them from the config file and the cloud. */
public final class AdUnitConfig {
    private AdUnitConfig() {
    }

    public static String getInterstitialUnitId() {
        return GameAdHolder.instance.interstitialUnitId;
    }

    public static String getRewardUnitId() {
        return GameAdHolder.instance.rewardUnitId;
    }

    public static String getRewardInterstitialUnitId() {
        return GameAdHolder.instance.rewardInterstitialUnitId;
    }

    public static String getNativeUnitId() {
        return GameAdHolder.instance.nativeUnitId;
    }

    public static String getBannerUnitId() {
        return GameAdHolder.instance.bannerUnitId;
    }

    public static String getOpenAppUnitId() {
        return GameAdHolder.instance.appOpenUnitId;
    }
}
