/*
 * Adapts a Unity Ads banner to the shared banner base class. getBanner builds one BannerView,
 * sized from the integer size code, and wires its listener to the inherited loaded, failed and
 * clicked calls. onBannerLoad initializes the Unity SDK with the network's application id and only
 * then calls load on the view, so getBanner must have built the view first or the finished
 * initialization loads nothing. showBanner makes the view visible and reports an impression, and
 * onBannerDestroy destroys the view and clears the field so a later getBanner builds a fresh one.
 */
package com.tornetra.unity.excuter;

import android.content.Context;
import android.view.View;

import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.unity.check.ExistsCheck;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityBanner extends BaseBanner {
    /**
     * Built by getBanner and nulled by onBannerDestroy; it stays null when the network or main
     * activity was missing, so the load and show paths check it first.
     */
    private BannerView adView;
    private final int mBannerSize;
    public UnityBanner(Context context, Network network, int bannerSize) {
        super(context, network);
        mBannerSize = bannerSize;
        AdLogUtil.Log().d("unity_log","bannerSize:="+bannerSize+getLogString());
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        AdLogUtil.Log().d("unity_log","destroy"+getLogString());
    }

    @Override
    protected View getBanner() {
        // Builds the view only once, and only when a network and a main activity exist; otherwise
        // the current field, possibly null, is returned, and showBanner then reports a show error.
        if (null == adView && null != mNetwork && null != LifecycleUtil.getMainActivity()) {
            final UnityBannerSize unityBannerSize;
            // Maps the size code to Unity dimensions: 0 gives 320x50, 2 gives 320x250, 1 and 3
            // both give 320x90, and any other value, such as 5, falls back to 320x50.
            switch (mBannerSize) {
                case 0:
                    unityBannerSize = new UnityBannerSize(320, 50);
                    break;
                case 2:
                    unityBannerSize = new UnityBannerSize(320, 250);
                    break;
                case 1:
                case 3:
                    unityBannerSize = new UnityBannerSize(320, 90);
                    break;
                default:
                    unityBannerSize = new UnityBannerSize(320, 50);
                    break;
            }
            // The view is bound to the main activity, not the context passed to the constructor,
            // and uses the network's code seat id as its placement.
            adView = new BannerView(LifecycleUtil.getMainActivity(), mNetwork.getCodeSeatId(), unityBannerSize);
            adView.setListener(new BannerView.IListener() {
                @Override
                public void onBannerLoaded(BannerView view) {
                    AdLogUtil.Log().d("unity_log", "onBannerLoaded");
                    adLoaded();
                }

                @Override
                public void onBannerFailedToLoad(BannerView view, BannerErrorInfo errorInfo) {
                    // Null arguments still end the load as failed with code 30003, so the load
                    // always gets a result.
                    if (view == null || errorInfo == null) {
                        adFailedToLoad(new TAdErrorCode(30003, "Unity Ads failed to load ad for "));
                    } else {
                        AdLogUtil.Log().e("unity_log", "onBannerFailedToLoad bannerAdView " + view + " errorInfo " + errorInfo.errorMessage);
                        AdLogUtil.Log().d("unity_log", "Unity Ads failed to show ad for " + view.getPlacementId() + " with error: [" + errorInfo.errorCode + "] " + errorInfo.errorMessage + getLogString());
                        adFailedToLoad(new TAdErrorCode(30003, errorInfo.errorMessage));
                    }
                }

                @Override
                public void onBannerClick(BannerView view) {
                    if (view != null) {
                        AdLogUtil.Log().d("unity_log", "onUnityAdsShowClick: " + view.getPlacementId() + getLogString());
                    }
                    // The click is reported even when view is null; only the log line needs the
                    // view.
                    adClicked(null);
                }

                @Override
                public void onBannerShown(BannerView view) {
                    // do nothing
                }

                @Override
                public void onBannerLeftApplication(BannerView view) {
                    // do nothing
                }
            });
        }
        return adView;
    }

    @Override
    protected void showBanner() {
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
            // The impression is counted when the view is made visible, not in onBannerShown, which
            // does nothing.
            adImpression(null);
        } else {
            onAdShowError(new TAdErrorCode(50001, "Unity Ads failed to show ad。"));
        }
    }

    @Override
    protected void onBannerDestroy() {
        if (null != adView) {
            // Clearing the field after destroy lets the next getBanner call build a new view.
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected void onBannerLoad() {
        if (null == mNetwork) {
            adFailedToLoad(new TAdErrorCode(30003, "Unity Ads failed to load ad error with mNetwork == null"));
            return;
        }
        // Only feeds the elapsed-time logs in the initialization callbacks.
        final long startTime = System.currentTimeMillis();
        ExistsCheck.initUnity( mNetwork.getApplicationId(),new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                AdLogUtil.Log().d("unity_log", "onInitializationComplete time "+ (System.currentTimeMillis() - startTime)
                );
                // With no view yet, finished initialization issues no load and reports nothing; a
                // load result arrives only through the view's listener.
                if (adView != null) {
                    adView.load();
                }
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                AdLogUtil.Log().d("unity_log", "onInitializationFailed time "+ (System.currentTimeMillis() - startTime));
                // Initialization failure uses code 30001, separate from the 30003 used for load
                // failures.
                adFailedToLoad(new TAdErrorCode(30001, message));
            }
        });
    }
}
