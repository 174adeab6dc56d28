/*
 * Singleton that creates, for each ad format, the implementation for the configured ad source and
 * caches it in a public field. Later calls return the cached object even if the configured source
 * has changed since. Source 3 maps to the TopOn classes, 2 to AdMob and 1 to the hs and Tornetra
 * loaders. A banner is always created, with AdMobBanner for any other source. Reward and
 * interstitial return null for other sources, and reward interstitial is created only for source
 * 2. Setting a field to null makes the next call create it again.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BaseBanner;
import com.transsion.gamead.impl.BaseInterstitial;
import com.transsion.gamead.impl.RewardAdImpl;
import com.transsion.gamead.impl.admob.AdMobBanner;
import com.transsion.gamead.impl.topon.TopOnBanner;

public final class AdImplFactory {
    public static final AdImplFactory instance = new AdImplFactory();
    /**
     * Cached by getInterstitial; stays null, and is asked for again on each call, while the source
     * has no interstitial implementation.
     */
    public BaseInterstitial interstitialImpl;
    public RewardAdImpl rewardImpl;
    /**
     * Cached by getBanner; once set it is returned without reading the source again.
     */
    public BaseBanner bannerImpl;
    /**
     * Only ever set for source 2.
     */
    public AdmobRewardInterstitialAd rewardInterstitialImpl;

    /** The banner of the configured source, kept until the banner view releases it. */
    public final BaseBanner getBanner() {
        if (this.bannerImpl != null) {
            return this.bannerImpl;
        }
        int adSource = AdConfigHelper.getAdSource();
        AdLogger.debug("GAD_Banner", "Create banner impl by source " + adSource);
        // Example: source 3 gives TopOnBanner, 1 gives HsBannerLoader, and 2, 0 or any other value
        // gives AdMobBanner.
        if (adSource == 3) {
            this.bannerImpl = new TopOnBanner();
        } else if (adSource == 1) {
            this.bannerImpl = new HsBannerLoader();
        } else {
            this.bannerImpl = new AdMobBanner();
        }
        return this.bannerImpl;
    }

    public final RewardInterstitialAdApi getRewardInterstitial() {
        if (this.rewardInterstitialImpl != null) {
            return this.rewardInterstitialImpl;
        }
        int adSource = AdConfigHelper.getAdSource();
        // For any other source nothing is cached and null is returned, so the next call reads the
        // source again.
        if (adSource == 2) {
            AdLogger.debug("GAD_RewardInterstitial", "Create reward interstitial ad impl by admob.");
            this.rewardInterstitialImpl = new AdmobRewardInterstitialAd();
        }
        return this.rewardInterstitialImpl;
    }

    public final RewardAdApi getReward() {
        if (this.rewardImpl != null) {
            return this.rewardImpl;
        }
        int adSource = AdConfigHelper.getAdSource();
        // 1 gives TornetraReward, 2 AdmobRewardLoader, 3 TopOnReward; any other value leaves the
        // field null and returns null.
        if (adSource != 1) {
            if (adSource != 2) {
                if (adSource == 3) {
                    AdLogger.debug("GAD_Reward", "Create reward ad impl by top on.");
                    this.rewardImpl = new TopOnReward();
                }
            } else {
                AdLogger.debug("GAD_Reward", "Create reward ad impl by admob.");
                this.rewardImpl = new AdmobRewardLoader();
            }
        } else {
            AdLogger.debug("GAD_Reward", "Create reward ad impl by hs.");
            this.rewardImpl = new TornetraReward();
        }
        return this.rewardImpl;
    }

    public final InterstitialAdApi getInterstitial() {
        if (this.interstitialImpl != null) {
            return this.interstitialImpl;
        }
        int adSource = AdConfigHelper.getAdSource();
        // 1 gives HsInterstitialLoader, 2 AdmobInterstitialLoader, 3 TopOnInterstitial; any other
        // value returns null without caching.
        if (adSource != 1) {
            if (adSource != 2) {
                if (adSource == 3) {
                    AdLogger.debug("GAD_Interstitial", "Create interstitial ad impl by top on.");
                    this.interstitialImpl = new TopOnInterstitial();
                }
            } else {
                AdLogger.debug("GAD_Interstitial", "Create interstitial ad impl by admob.");
                this.interstitialImpl = new AdmobInterstitialLoader();
            }
        } else {
            AdLogger.debug("GAD_Interstitial", "Create interstitial ad impl by hs.");
            this.interstitialImpl = new HsInterstitialLoader();
        }
        return this.interstitialImpl;
    }
}
