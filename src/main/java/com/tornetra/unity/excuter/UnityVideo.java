/*
 * Adapts Unity Ads rewarded video to the shared video base class through the static UnityAds load
 * and show calls. initVideo creates the load and show listeners. onVideoStartLoad initializes the
 * SDK with the application id and, once that finishes, loads the network's code seat id; the load
 * listener's success sets the flag that isLoaded returns. onVideoShow hands the show listener to
 * UnityAds.show and reports error 50001 when the activity, network or listener is missing. A
 * completed playback grants the reward before the close is reported, and show failure, show start,
 * completion and destroyAd release the ActivityUtil reference.
 */
package com.tornetra.unity.excuter;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.unity.check.ExistsCheck;
import com.tornetra.unity.util.ActivityUtil;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityVideo extends BaseVideo {
    /**
     * Built by initVideo and dropped by destroyAd.
     */
    private IUnityAdsLoadListener loadListener;
    private IUnityAdsShowListener showListener;
    /**
     * Cleared when a load request is sent and set on onUnityAdsAdLoaded, so a pending or failed
     * load leaves isLoaded returning false.
     */
    private boolean isVideoLoaded =false;
    public UnityVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        loadListener = null;
        showListener = null;
        isVideoLoaded =false;
        // Released here as well, so teardown drops the ActivityUtil reference even when no show
        // callback arrived.
        ActivityUtil.releaseRef();
        AdLogUtil.Log().d("unity_log","destroy"+getLogString());
    }

    @Override
    protected void initVideo() {
        loadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                AdLogUtil.Log().d("unity_log", "onUnityAdsAdLoaded");
                // The flag is set before adLoaded, so isLoaded already returns true for anything
                // that adLoaded starts.
                isVideoLoaded = true;
                adLoaded();
            }

            @Override
            public void onUnityAdsFailedToLoad(final String placementId, final UnityAds.UnityAdsLoadError error, final String message) {
                AdLogUtil.Log().e("unity_log", "onUnityAdsFailedToLoad "+getLogString());
                adFailedToLoad(new TAdErrorCode(30003, "Unity Ads failed to load ad for " + placementId + " with  error: [" + error + "] " + message));
            }
        };
        showListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(final String placementId, final UnityAds.UnityAdsShowError error, final String message) {
                AdLogUtil.Log().d("unity_log", "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message+getLogString());
                // Unlike the load path, only the SDK's message is passed on, under code 50001.
                onAdShowError(new TAdErrorCode(50001, message));
                ActivityUtil.releaseRef();
            }

            @Override
            public void onUnityAdsShowStart(final String placementId) {
                AdLogUtil.Log().d("unity_log", "onUnityAdsShowStart: " + placementId);
                adImpression(null);
                // Here the reference is released at show start, not on click, so clicks later in
                // playback no longer need it.
                ActivityUtil.releaseRef();
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                AdLogUtil.Log().d("unity_log", "onUnityAdsShowClick: " + placementId +getLogString());
                adClicked(null);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                AdLogUtil.Log().d("unity_log", "onUnityAdsShowComplete: " + placementId +getLogString());
                // Only a COMPLETED state grants the reward; a skipped video is closed without
                // onReward.
                if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {//视频播放结束
                    onReward();
                }
                // The close comes after the reward, so the reward is already delivered when the
                // close is handled.
                adClosed();
                ActivityUtil.releaseRef();
            }
        };
    }

    @Override
    public boolean isLoaded() {
        // Stays true after a show until the next load request clears it, because no show callback
        // resets it.
        return isVideoLoaded;
    }

    @Override
    protected void onVideoShow(final Activity activity) {
        if (null != mNetwork && null != activity && null != showListener) {
            UnityAds.show(activity, mNetwork.getCodeSeatId(), showListener);
        } else {
            onAdShowError(new TAdErrorCode(50001, "Unity Ads failed to show ad。"));
        }
    }

    @Override
    protected void onVideoStartLoad() {
        if (null != mNetwork) {
            ExistsCheck.initUnity( mNetwork.getApplicationId(),new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    // Rechecks the network inside the asynchronous callback; when it is null,
                    // nothing is loaded and no result is reported.
                    if(null != mNetwork) {
                        // Cleared before the request, so a success from an earlier load does not
                        // count while this one is pending.
                        isVideoLoaded = false;
                        UnityAds.load(mNetwork.getCodeSeatId(), loadListener);
                    }
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    // Initialization failure uses code 30001; the log then records whether the SDK
                    // still reports itself initialized.
                    adFailedToLoad(new TAdErrorCode(30001, message));
                    AdLogUtil.Log().d("unity_log", "UnityAds.isInitialized()" + UnityAds.isInitialized());
                }
            });
        } else {
            // A missing network fails at once with 30003 and never starts SDK initialization.
            adFailedToLoad(new TAdErrorCode(30003, "Unity Ads failed to load ,network is null"));
            AdLogUtil.Log().d("unity_log", "network is null");
        }
    }
}
