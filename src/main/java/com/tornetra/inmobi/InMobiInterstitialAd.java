/*
 * Adapts an InMobi interstitial to the BaseInterstitial lifecycle. A load first checks the network
 * config and the weakly held context, then starts InMobi SDK initialization through ExistsCheck.
 * All further work runs in that asynchronous callback: initInMobi creates the SDK instance once,
 * and the value of loadType then chooses between a bid preload and a load of the preloaded ad.
 * During bidding, the fetch callbacks switch loadType to the cache-handler value and notify
 * bidListener, so the next start-load takes the load branch. The SDK's display, click, dismiss and
 * load events are forwarded to the matching base-class reporting methods.
 */
package com.tornetra.inmobi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.bidding.InMobiBidding;
import com.tornetra.inmobi.check.ExistsCheck;
import com.tornetra.inmobi.holder.InMobiBidListener;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

/**
 * 插屏广告
 */
public class InMobiInterstitialAd extends BaseInterstitial {

    /**
     * Created once by initInMobi and reused by every later load. It stays null if SDK init fails,
     * the context is gone or the code seat id does not parse, so isLoaded and onInterstitialShow
     * treat null as not ready.
     */
    private InMobiInterstitial interstitial;

    /**
     * Receives bidding fetch results, but only while loadType equals the bidding constant.
     */
    private InMobiBidListener bidListener;
    /**
     * Decides what the SDK-init callback requests: the bidding value calls preload and the
     * cache-handler value calls load. If the default 3 equals neither constant, the instance is
     * created but no request is made.
     */
    private int loadType = 3;

    public InMobiInterstitialAd(Context context, Network network) {
        super(context, network);
    }

    @Override
    protected void initInterstitial() {
        AdLogUtil.Log().d("inmobi", "initInterstitial");
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK instance, so this is false until initInMobi has created one
        // and the SDK reports it ready.
        return null != interstitial && interstitial.isReady();
    }

    /**
     * Runs the same start-load path as the base flow, so the current loadType decides whether this
     * call preloads or loads.
     */
    public void loadWithBid() {
        initInterstitial();
        onInterstitialStartLoad();
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        // When nothing is ready, a show error is reported instead of calling show on a null or
        // unready instance.
        if (null != interstitial && interstitial.isReady()) {
            interstitial.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("inmobi", "onInterstitialShow show error,interstitial is null");
        }
    }

    @Override
    protected void onInterstitialStartLoad() {
        AdLogUtil.Log().d("inmobi", "onInterstitialStartLoad");

        // Captured before the asynchronous SDK init so the callback can log how long
        // initialization took.
        final long startTime = System.currentTimeMillis();

        // These checks fail with code 30003 before SDK init is started when there is no network
        // config or the context has been collected.
        if (mNetwork == null) {
            adFailedToLoad(new TAdErrorCode(30003, " network is null"));
            return;
        }
        Context context = (mContext == null ? null : mContext.get());
        if (context == null) {
            adFailedToLoad(new TAdErrorCode(30003, " context is null"));
            return;
        }

        // SDK init is asynchronous, so this method returns before any ad request has been made.
        ExistsCheck.initInmobi(context, mNetwork.getApplicationId(), new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd initTime " + (System.currentTimeMillis() - startTime) + " --> onInterstitialStartLoad --> loadType = " + loadType);

                if (null != error) {
                    adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
                } else {
                    // If the InMobiInterstitial constructor throws, the message is reported as a
                    // 30003 failure and the load stops.
                    try {
                        initInMobi();
                    } catch (Exception e) {
                        AdLogUtil.Log().e(Log.getStackTraceString(e));
                        adFailedToLoad(new TAdErrorCode(30003, "InMobiInterstitialAd ad failed to load with error: " + e.getMessage()));
                        return;
                    }

                    // initInMobi reports its own failures and returns without creating the ad, so
                    // this stops a request on a null instance without a second report.
                    if (null == interstitial) {
                        return;
                    }
                    //1-预加载获取bid信息，2-加载已预加载的广告
                    if (loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                        // Fetches bid info without loading the ad for display. The fetch callbacks
                        // then set loadType to the cache-handler value, so a later start-load
                        // reaches the load branch on the same instance.
                        interstitial.getPreloadManager().preload();
                    } else if (loadType == InMobiBidding.LOAD_TYPE_CACHE_HANDLER) {
                        interstitial.getPreloadManager().load();
                        // The bid info is cleared once the preloaded ad has been requested, so it
                        // is not used for another load.
                        mNetwork.setBidInfo(null);
                    }
                }
            }
        });


    }

    public void setInMobiBidListener(InMobiBidListener bidListener) {
        this.bidListener = bidListener;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /**
     * 实例化interstitial
     */
    private void initInMobi() {

        // Each check reports its own failure and returns without creating the ad.
        AdLogUtil.Log().d("inmobi", "initInMobi");

        if (mNetwork == null) {
            adFailedToLoad(new TAdErrorCode(30003, " network is null"));
            return;
        }
        Context context = (mContext == null ? null : mContext.get());
        if (context == null) {
            adFailedToLoad(new TAdErrorCode(30003, " context is null"));
            return;
        }
        // An existing instance is kept rather than replaced, because a new one would not hold what
        // the earlier preload fetched.
        if (null != interstitial) {
            AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> null != interstitial ----- loadType = " + loadType);
            return;
        }

        Long codeSeatId;
        try {
            // The seat id must parse as a decimal long. A null or non-numeric value is reported as
            // a 30003 failure, and no instance is created.
            codeSeatId = Long.parseLong(mNetwork.getCodeSeatId());
        } catch (Exception e) {
            adFailedToLoad(new TAdErrorCode(30003, "codeSeatId Exception"));
            return;
        }
        interstitial = new InMobiInterstitial(context, codeSeatId, new InterstitialAdEventListener() {
            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdDismissed");
                adClosed();
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdDisplayFailed");
                onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);

            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdDisplayed");
                adImpression(null);

            }

            @Override
            public void onAdFetchFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                // The load type is switched before the listener is notified, so a listener that
                // starts the load straight away gets the load branch.
                if (null != bidListener && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                    setLoadType(InMobiBidding.LOAD_TYPE_CACHE_HANDLER);
                    bidListener.onAdFetchFailed(inMobiInterstitial, inMobiAdRequestStatus);
                }
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdWillDisplay");
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onRewardsUnlocked");

            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onUserLeftApplication");
            }

            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdClicked");
                adClicked(null);
            }

            @Override
            public void onAdFetchSuccessful(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                if (null != bidListener && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                    setLoadType(InMobiBidding.LOAD_TYPE_CACHE_HANDLER);
                    bidListener.onAdFetchSuccessful(inMobiInterstitial, adMetaInfo);
                } else {
                    AdLogUtil.Log().e("inmobi", "InMobiInterstitialAd --> onAdFetchSuccessful --> null == bidListener ----- loadType = " + loadType);
                }
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdLoadFailed ");
                // The SDK status message is passed as the error text under code 30003.
                adFailedToLoad(new TAdErrorCode(30003, inMobiAdRequestStatus.getMessage()));
            }

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdLoadSucceeded");
                adLoaded();
            }
        });
    }


}
