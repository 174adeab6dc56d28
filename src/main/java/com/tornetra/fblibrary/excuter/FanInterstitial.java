/*
 * Wraps an Audience Network InterstitialAd for the shared BaseInterstitial flow. initInterstitial
 * creates the ad object and its listener once. onInterstitialStartLoad initializes the SDK on
 * PlatformUtil.handler and then loads with that listener, attaching the network's bid payload once
 * when there is one, and onInterstitialShow displays the result. The listener maps SDK callbacks
 * to the base class's loaded, failed, clicked, closed and impression reports. initInterstitial
 * must have run before a load, because the load step does nothing while interstitialAd is null.
 */
package com.tornetra.fblibrary.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.fblibrary.excuter.check.ExistsCheck;
import com.tornetra.fblibrary.excuter.util.PlatformUtil;
import com.transsion.core.CoreUtil;

public class FanInterstitial extends BaseInterstitial {
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;

    public FanInterstitial(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        // Base cleanup runs first. The SDK object is then destroyed and nulled, so a later
        // initInterstitial builds a fresh ad and listener.
        super.destroyAd();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        AdLogUtil.Log().d("FanInterstitial", "destroyAd " + getLogString());
    }

    @Override
    public void initInterstitial() {
        // Repeated calls keep the existing ad. With no network nothing is built, and later loads
        // and shows then find interstitialAd null.
        if (interstitialAd == null && mNetwork != null) {
            interstitialAd = new InterstitialAd(CoreUtil.getContext(), mNetwork.getCodeSeatId());
            // Stored so that each load config in onInterstitialStartLoad reuses the same listener.
            interstitialListener = new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    AdLogUtil.Log().d("FanInterstitial", "interstitial is click" + getLogString());
                    adClicked(null);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdLogUtil.Log().d("FanInterstitial", "interstitial is Loaded" + getLogString());
                    adLoaded();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdLogUtil.Log().w("FanInterstitial", "interstitial is error, error code is " + adError.getErrorCode() + ", error msg is "
                            + adError.getErrorMessage() + getLogString());

                    adFailedToLoad(new TAdErrorCode(adError.getErrorCode(), adError.getErrorMessage()));
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    AdLogUtil.Log().d("FanInterstitial", "interstitial ad show" + getLogString());
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    AdLogUtil.Log().d("FanInterstitial", "interstitial close" + getLogString());
                    adClosed();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    adImpression(null);
                }
            };
        }
    }

    @Override
    public boolean isLoaded() {
        // False for a never-built or destroyed ad, and otherwise whatever the SDK reports about
        // its load state.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public void onInterstitialShow(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("FanInterstitial", "onInterstitialShow show error,mInterstitialAd is null");
        }

    }

    @Override
    public void onInterstitialStartLoad() {
        // Returns without any failure report when the ad was never built or already holds a loaded
        // ad, so a duplicate start does not reload it.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            post(PlatformUtil.handler, new Runnable() {

                @Override
                public void run() {
                    try {
                        // Used only for the init-duration log line below.
                        long startTime = System.currentTimeMillis();
                        ExistsCheck.initFan(CoreUtil.getContext(), new AudienceNetworkAds.InitListener() {
                            @Override
                            public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                                AdLogUtil.Log().d("FanInterstitial", "onInitialized " + (System.currentTimeMillis() - startTime));
                                // A missing or failed init result, a destroyed ad or a missing
                                // network ends in adFailedToLoad with code 30001. The message is
                                // empty when initResult is null.
                                if (initResult != null && initResult.isSuccess() && interstitialAd != null && mNetwork != null) {
                                    String payload = mNetwork.getBidInfo() != null ? mNetwork.getBidInfo().getPayload() : null;
                                    if (TextUtils.isEmpty(payload)) {
                                        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                                    } else {
                                        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                                                .withAdListener(interstitialListener)
                                                .withBid(mNetwork.getBidInfo().getPayload()).build());
                                        // Clearing the bid info makes the payload single-use, so
                                        // the next load without fresh bid info takes the plain
                                        // loadAd branch.
                                        mNetwork.setBidInfo(null);
                                    }
                                } else {
                                    adFailedToLoad(new TAdErrorCode(30001, initResult == null ? "" : initResult.getMessage()));
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions thrown while starting init are only logged and not passed to
                        // adFailedToLoad.
                        AdLogUtil.Log().e("FanInterstitial", "onInterstitialStartLoad " + Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override
    public boolean isExpired() {
        // Expired when the SDK marks the ad invalidated or the base expiry rule applies. With no
        // ad object, only the base rule is checked.
        return (interstitialAd != null ? (interstitialAd.isAdInvalidated() || super.isExpired()) : super.isExpired());
    }

    @Override
    public boolean isSupportRtBidding() {
        return true;
    }

    @Override
    public boolean isSupportStopRequest() {
        return true;
    }
}
