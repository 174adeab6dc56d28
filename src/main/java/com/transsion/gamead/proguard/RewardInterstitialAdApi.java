package com.transsion.gamead.proguard;

/** A reward interstitial of one ad source (AdMob only), driven through impl.RewardInterstitialAdImpl. */
public interface RewardInterstitialAdApi {
    boolean isLoaded();
}
