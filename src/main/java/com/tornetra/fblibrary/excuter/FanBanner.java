/*
 * Wraps an Audience Network AdView as a banner for the shared BaseBanner flow. getBanner lazily
 * builds the view and its listener from the network's code seat id and the requested size.
 * onBannerLoad initializes the SDK on PlatformUtil.handler and then loads that view, and the
 * listener turns SDK callbacks into the base class's loaded, failed, clicked and impression
 * reports. getBanner has to run before onBannerLoad, because the load reads the adView and
 * adListener fields that it fills. When the network carries a bid payload, the load sends it once
 * and then clears it.
 */
package com.tornetra.fblibrary.excuter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.fblibrary.excuter.check.ExistsCheck;
import com.tornetra.fblibrary.excuter.util.PlatformUtil;
import com.transsion.core.CoreUtil;

public class FanBanner extends BaseBanner<AdView> {
    public AdView adView;
    public AdSize adSize;
    /**
     * Size code from the caller. getBanner maps it to an AdSize, and codes outside 0 to 3 fall
     * back to the 50-high banner.
     */
    public int bannerSize;
    public AdListener adListener;

    public FanBanner(Context context, Network network, int bannerSize) {
        super(context, network);
        this.bannerSize = bannerSize;

        AdLogUtil.Log().d("FanBanner", "bannerSize:=" + bannerSize + getLogString());
    }

    @Override
    public AdView getBanner() {
        // The view is built once and then reused. After onBannerDestroy clears adView, the next
        // call builds a new view and listener.
        if (adView == null) {
            // With no network or an empty code seat id, null is returned and adView stays null, so
            // a later onBannerLoad reports failure code 30001.
            if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
                return null;
            }
            switch (bannerSize) {
                // Codes 1 and 3 share the 90-high banner. For example, bannerSize 3 gives
                // BANNER_HEIGHT_90, while bannerSize 7 hits the default and gives
                // BANNER_HEIGHT_50.
                case 0:
                    adSize = AdSize.BANNER_HEIGHT_50;
                    break;
                case 1:
                case 3:
                    adSize = AdSize.BANNER_HEIGHT_90;
                    break;
                case 2:
                    adSize = AdSize.RECTANGLE_HEIGHT_250;
                    break;
                default:
                    adSize = AdSize.BANNER_HEIGHT_50;
                    break;
            }

            adView = new AdView(CoreUtil.getContext(), mNetwork.getCodeSeatId(), adSize);
            // Kept in a field because onBannerLoad attaches it to each load config rather than to
            // the view itself.
            adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    AdLogUtil.Log().w("FanBanner", "banner onError:" + adError.getErrorCode() + getLogString());
                    adFailedToLoad(new TAdErrorCode(adError.getErrorCode(), adError.getErrorMessage()));
                }


                @Override
                public void onAdLoaded(Ad ad) {
                    AdLogUtil.Log().d("FanBanner", "banner onAdLoaded" + getLogString());
                    adLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdLogUtil.Log().d("FanBanner", "banner onAdClicked" + getLogString());
                    adClicked(null);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    AdLogUtil.Log().d("FanBanner", "banner onLoggingImpression" + getLogString());
                    adImpression(null);
                }
            };
        }
        return adView;
    }

    @Override
    public void onBannerLoad() {
        // The load runs as a task on PlatformUtil.handler, so any exception is caught and logged
        // here and never reaches the caller.
        post(PlatformUtil.handler, new Runnable() {

            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    ExistsCheck.initFan(CoreUtil.getContext(), new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                            AdLogUtil.Log().d("FanBanner", "onInitialized " + (System.currentTimeMillis() - startTime));
                            // A missing or failed init result, a view not yet built by getBanner,
                            // or a missing network all end in adFailedToLoad with code 30001. The
                            // message is the init message, or empty when initResult is null.
                            if (initResult != null && initResult.isSuccess() && adView != null && mNetwork != null) {
                                String payload = mNetwork.getBidInfo() != null ? mNetwork.getBidInfo().getPayload() : null;
                                if (TextUtils.isEmpty(payload)) {
                                    adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
                                } else {
                                    AdLogUtil.Log().d("FanBanner", "load banner with bid info");
                                    adView.loadAd(adView.buildLoadAdConfig()
                                            .withAdListener(adListener)
                                            .withBid(mNetwork.getBidInfo().getPayload()).build());
                                    // Clearing the bid info makes the payload single-use, so a
                                    // later load without fresh bid info takes the plain loadAd
                                    // branch.
                                    mNetwork.setBidInfo(null);
                                }
                            } else {
                                adFailedToLoad(new TAdErrorCode(30001, initResult == null ? "" : initResult.getMessage()));
                            }
                        }
                    });
                } catch (Exception e) {
                    AdLogUtil.Log().e("FanBanner", "onBannerLoad " + Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public void onBannerDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void showBanner() {
        // Only makes the already built view visible and does not start a load.
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("FanBanner", "showBanner error,adView is null");
        }
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        AdLogUtil.Log().d("FanBanner", "destroyAd " + getLogString());
    }

    @Override
    public boolean isExpired() {
        // Expired when the SDK marks the ad invalidated or the base expiry rule says so. With no
        // view, only the base rule applies.
        return (adView != null ? (adView.isAdInvalidated() || super.isExpired()) : super.isExpired());
    }

    @Override
    public boolean isSupportRtBidding() {
        // Matches the withBid branch in onBannerLoad, which sends a bid payload when one is
        // present.
        return true;
    }

    @Override
    public boolean isSupportStopRequest() {
        return true;
    }
}
