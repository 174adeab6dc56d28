/*
 * Shows AppLovin banner ads through the BaseBanner life cycle. getBanner lazily builds the
 * AppLovinAdView and starts the SDK. Because the SDK finishes initializing asynchronously,
 * onBannerLoad defers itself with waitingForLoad until the init callback replays it. A received ad
 * is stored in appLovinAd and rendered later by showBanner. SDK display, hide and click events are
 * forwarded to the base class as impression, close and click.
 */
package com.tornetra.applovin.excuter;

import android.content.Context;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.transsion.core.CoreUtil;

public class AppLovinBanner extends BaseBanner {
    private AppLovinAdView adView;
    private AppLovinAd appLovinAd;
    private AppLovinSdk appLovinSdk;
    /**
     * Set only by the init callback created in getBanner; waitingForLoad records a load request
     * made before that callback ran.
     */
    private boolean sdkInitialized = false;
    private boolean waitingForLoad = false;

    public AppLovinBanner(Context context, Network network, int size) {
        super(context, network);
        AdLogUtil.Log().d("applovin_log", "bannerSize:=" + size + getLogString());
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        AdLogUtil.Log().d("applovin_log", "destroy " + getLogString());
    }

    @Override
    protected View getBanner() {
        // The view is built once and reused. onBannerDestroy nulls it, so the next call builds a
        // new view and starts init again.
        if (adView == null && mContext != null && mContext.get() != null && mNetwork != null) {
            // Reset before each init so a load cannot start until this SDK instance reports it is
            // ready.
            sdkInitialized = false;
            long now = System.currentTimeMillis();
            // The SDK is started with the context from CoreUtil, while the view itself uses the
            // application context of mContext.
            appLovinSdk = ExistsCheck.initAppLovin(CoreUtil.getContext(), mNetwork.getApplicationId(), configuration -> {
                AdLogUtil.Log().d("applovin_log", "banner onSdkInitialized isWaitingLoad " + waitingForLoad + " " + (System.currentTimeMillis() - now));
                sdkInitialized = true;
                // For example, if onBannerLoad ran first and set waitingForLoad, this callback
                // runs it again, which clears the flag and starts the request.
                if (waitingForLoad) {
                    onBannerLoad();
                }
            });
            // Without an SDK instance no view is built and null is returned, leaving adView null
            // for a later call to retry.
            if (appLovinSdk == null) {
                return null;
            }
            adView = new AppLovinAdView(appLovinSdk, AppLovinAdSize.BANNER, mNetwork.getCodeSeatId(), mContext.get().getApplicationContext());
            adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    AdLogUtil.Log().d("applovin_log", "adDisplayed " + getLogString());
                    // Impressions and clicks pass null to the base class callbacks.
                    adImpression(null);
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    adClosed();
                }
            });
            adView.setAdClickListener(appLovinAd -> adClicked(null));
            // These view events are only logged and do not change the banner's state.
            adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
                @Override
                public void adClosedFullscreen(AppLovinAd ad, AppLovinAdView appLovinAdView) {
                    AdLogUtil.Log().d("applovin_log", "adClosedFullscreen");

                }

                @Override
                public void adFailedToDisplay(AppLovinAd ad, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode code) {
                    AdLogUtil.Log().d("applovin_log", "adFailedToDisplay");

                }

                @Override
                public void adLeftApplication(AppLovinAd ad, AppLovinAdView appLovinAdView) {
                    AdLogUtil.Log().d("applovin_log", "adLeftApplication");

                }

                @Override
                public void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView appLovinAdView) {
                    AdLogUtil.Log().d("applovin_log", "adOpenedFullscreen");

                }
            });
        }
        return adView;
    }

    @Override
    protected void onBannerDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected void onBannerLoad() {
        AdLogUtil.Log().d("applovin_log", "onBannerLoad isInit " + sdkInitialized + " isWaitingLoad " + waitingForLoad);
        // Until the SDK is ready the request is parked rather than dropped, and it starts from the
        // init callback. If getBanner was never called, no callback exists and the request stays
        // parked.
        if (!sdkInitialized) {
            waitingForLoad = true;
            return;
        }
        waitingForLoad = false;
        if (appLovinSdk == null) {
            return;
        }
        // The request asks for the standard banner size; the placement id reaches the SDK only
        // through the AppLovinAdView constructor.
        appLovinSdk.getAdService().loadNextAd(AppLovinAdSize.BANNER, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // A null ad is ignored with no loaded or failed callback, so appLovinAd keeps its
                // previous value.
                if (ad != null) {
                    appLovinAd = ad;
                    AdLogUtil.Log().d("applovin_log", "adReceived " + getLogString());
                    adLoaded();
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                AdLogUtil.Log().d("applovin_log", "failedToReceiveAd errorCode = " + errorCode + getLogString());
                adFailedToLoad(new TAdErrorCode(errorCode, "AppLovinBanner --> failedToReceiveAd"));
            }
        });

    }


    @Override
    protected void showBanner() {
        if (adView == null || appLovinAd == null) {
            // Banner has been cleared from memory, or is not ready
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("applovin_log", "showBanner failed,adView or applovinAd is null");
            return;
        }
        adView.setVisibility(View.VISIBLE);
        adView.renderAd(appLovinAd);

    }
}
