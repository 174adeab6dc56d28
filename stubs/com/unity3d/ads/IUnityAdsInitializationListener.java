package com.unity3d.ads;

/** Stand-in for Unity Ads' init listener (not served): the members the adapters call. */
public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
