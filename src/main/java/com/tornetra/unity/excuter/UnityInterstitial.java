/*
 * Adapts Unity Ads full-screen ads to the shared interstitial base class through the static
 * UnityAds load and show calls. initInterstitial creates the load and show listeners.
 * onInterstitialStartLoad initializes the SDK with the application id and, once that finishes,
 * loads the network's code seat id; the load listener's success sets the flag that isLoaded
 * returns. onInterstitialShow hands the show listener to UnityAds.show, so initInterstitial must
 * have run first or a show error is reported. Show outcomes map to the inherited impression,
 * click, close and error calls, and most of them release the ActivityUtil reference, as destroyAd
 * also does.
 */
package com.tornetra.unity.excuter;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.unity.check.ExistsCheck;
import com.tornetra.unity.util.ActivityUtil;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityInterstitial extends BaseInterstitial {
    /**
     * Built by initInterstitial and dropped by destroyAd.
     */
    private IUnityAdsLoadListener loadListener;
    private IUnityAdsShowListener showListener;
    /**
     * Cleared when a load request is sent and set when onUnityAdsAdLoaded arrives, so it stays
     * false while the load is pending or after it failed.
     */
    private boolean isInterstitialLoaded =false;
    public UnityInterstitial(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        loadListener = null;
        showListener = null;
        isInterstitialLoaded =false;
        // Released here as well, so teardown drops the ActivityUtil reference even when no show
        // callback arrived.
        ActivityUtil.releaseRef();
        AdLogUtil.Log().d("unity_log","destroy"+getLogString());
    }

    @Override
    protected void initInterstitial() {
        loadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                AdLogUtil.Log().d("unity_log", "onUnityAdsAdLoaded "+getLogString());
                // The flag is set before adLoaded, so isLoaded already returns true for anything
                // that adLoaded starts.
                isInterstitialLoaded = true;
                adLoaded();
            }

            @Override
            public void onUnityAdsFailedToLoad(final String placementId, final UnityAds.UnityAdsLoadError error, final String message) {
                AdLogUtil.Log().d("ad_flow", "onUnityAdsFailedToLoad "+getLogString());
                // The message combines placement, SDK error and SDK message under code 30003.
                adFailedToLoad(new TAdErrorCode(30003, "Unity Ads failed to load ad for " + placementId + " with  error: [" + error + "] " + message));
                AdLogUtil.Log().d("unity_log", "onUnityAdsFailedToLoad");
            }
        };
        showListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(final String placementId, final UnityAds.UnityAdsShowError error, final String message) {
                AdLogUtil.Log().d("unity_log", "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message+getLogString());
                onAdShowError(new TAdErrorCode(50001, "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message));
                // Failure, click and completion each release the ActivityUtil reference, so
                // whichever arrives first lets it go.
                ActivityUtil.releaseRef();
            }

            @Override
            public void onUnityAdsShowStart(final String placementId) {
                AdLogUtil.Log().d("unity_log", "onUnityAdsShowStart: " + placementId +getLogString());
                // The impression is counted when playback starts.
                adImpression(null);
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                AdLogUtil.Log().d("unity_log", "onUnityAdsShowClick: " + placementId +getLogString());
                adClicked(null);
                ActivityUtil.releaseRef();
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Called for every completion state, skipped or completed, before the reference is
                // released.
                adClosed();
                AdLogUtil.Log().d("unity_log", "onUnityAdsShowComplete: " + placementId +getLogString());
                ActivityUtil.releaseRef();
            }
        };
    }

    @Override
    public boolean isLoaded() {
        // Stays true after a show until the next load request clears it, because no show callback
        // resets it.
        return isInterstitialLoaded;
    }

    @Override
    protected void onInterstitialShow(final Activity activity) {
        // All three must be present; a missing activity, network or uninitialized listener is
        // reported as error 50001 instead of calling the SDK.
        if (null != mNetwork && null != activity && null != showListener) {
            UnityAds.show(activity, mNetwork.getCodeSeatId(), showListener);
        } else {
            onAdShowError(new TAdErrorCode(50001, "Unity Ads failed to show ad。"));
        }
    }

    @Override
    protected void onInterstitialStartLoad() {
        if (null != mNetwork) {
            // Captured so both initialization callbacks can log how long initialization took.
            long startTime = System.currentTimeMillis();
            ExistsCheck.initUnity( mNetwork.getApplicationId(),new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    // Rechecks the network inside the asynchronous callback; when it is null,
                    // nothing is loaded and no result is reported.
                    if(null != mNetwork) {
                        AdLogUtil.Log().d("unity_log", "onInitializationComplete "+ (System.currentTimeMillis() - startTime));
                        // Cleared before the request, so a success from an earlier load does not
                        // count while this one is pending.
                        isInterstitialLoaded = false;
                        UnityAds.load(mNetwork.getCodeSeatId(), loadListener);
                    }
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    AdLogUtil.Log().d("unity_log", "onInitializationFailed "+ (System.currentTimeMillis() - startTime));
                    // Initialization failure uses code 30001, separate from the 30003 used for
                    // load failures.
                    adFailedToLoad(new TAdErrorCode(30001, message));
                }
            });
        } else {
            // A missing network fails at once with 30003 and never starts SDK initialization.
            adFailedToLoad(new TAdErrorCode(30003, "Unity Ads failed to load,network is null"));
            AdLogUtil.Log().d("unity_log", "network is null");
        }
    }
}
