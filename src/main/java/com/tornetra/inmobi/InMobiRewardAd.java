/*
 * Loads and shows an InMobi rewarded ad through an InMobiInterstitial, reporting load, impression,
 * click, reward, close and show errors to the BaseVideo callbacks. When InMobiBidding starts it,
 * the load type is bidding: after the InMobi SDK is initialised, createInterstitial builds the
 * InMobi object and preload() asks only for a bid. The first fetch result goes to the bid listener
 * and switches the load type to cache-handler. A later onVideoStartLoad then reuses the same
 * object and calls load(). The interstitial field and loadType are the state shared across these
 * steps.
 */
package com.tornetra.inmobi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tornetra.common.base.BaseVideo;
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

import java.lang.ref.WeakReference;
import java.util.Map;

public class InMobiRewardAd extends BaseVideo {
    /**
     * Created at most once per instance by createInterstitial and reused by the bid preload, the
     * later load and show, so the bid and the shown ad come from one object.
     */
    private InMobiInterstitial interstitial;
    private InMobiBidListener bidListener;
    /**
     * Must be set to InMobiBidding.LOAD_TYPE_BIDDING (1) or LOAD_TYPE_CACHE_HANDLER (2) before
     * loading; only those two values make onVideoStartLoad issue a request.
     */
    private int loadType = 3;

    public InMobiRewardAd(Context context, Network network) {
        super(context, network);
    }

    /**
     * check广告是否加载完毕
     */
    @Override
    public boolean isLoaded() {
        // Before the SDK callback has created the interstitial there is nothing to ask, so the ad
        // counts as not loaded.
        if (null == interstitial) {
            return false;
        }
        return interstitial.isReady();
    }

    /**
     * Nothing is prepared here; the InMobi object can only be built after SDK initialisation, in
     * createInterstitial.
     */
    @Override
    protected void initVideo() {

    }

    /**
     * Entry point for bidding: callers set the listener and the load type first, then call this to
     * start SDK init and the preload.
     */
    public void loadWithBid() {
        initVideo();
        onVideoStartLoad();
    }

    /**
     * 展示广告
     */
    @Override
    protected void onVideoShow(Activity activity) {
        // Showing is attempted only when InMobi reports the ad ready; otherwise the show error is
        // reported at once rather than waiting for an SDK callback.
        if (null != interstitial && interstitial.isReady()) {
            interstitial.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("inmobi","onVideoShow show error,interstitial is null or not ready");
        }
    }

    @Override
    protected void onVideoStartLoad() {
        // Captured before the asynchronous SDK init so the callback can log how long
        // initialisation took.
        final long startTime = System.currentTimeMillis();
        if (null == mNetwork) {
            adFailedToLoad(new TAdErrorCode(30003, " network is null"));
            return;
        }
        // The context can already be gone when loading starts, so a null result is reported as a
        // load failure instead of passed to the SDK.
        Context context = mContext == null ? null : mContext.get();
        if (null == context) {
            adFailedToLoad(new TAdErrorCode(30003, " context is null"));
            return;
        }
        // Initialisation finishes asynchronously; every load step below runs only inside this
        // callback, and a non-null error ends the load as an init failure.
        ExistsCheck.initInmobi(context, mNetwork.getApplicationId(), new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd initTime " + (System.currentTimeMillis() - startTime) + " --> InMobiRewardAd --> loadType = " + loadType);
                if (null != error) {
                    adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
                } else {
                    try {
                        // On a cache-handler load the interstitial usually exists already from the
                        // bid, so this call returns early and keeps that object.
                        createInterstitial();
                        if (null != interstitial && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                            // In bidding mode only a bid is fetched; the result arrives in
                            // onAdFetchSuccessful or onAdFetchFailed, not in onAdLoadSucceeded.
                            interstitial.getPreloadManager().preload();
                        } else if (null != interstitial && loadType == InMobiBidding.LOAD_TYPE_CACHE_HANDLER) {
                            interstitial.getPreloadManager().load();
                            // Once the cached ad is asked to load, the bid info that InMobiBidding
                            // attached to the network is cleared.
                            mNetwork.setBidInfo(null);
                        }
                    } catch (Exception e) {
                        AdLogUtil.Log().e("inmobi", Log.getStackTraceString(e));
                        adFailedToLoad(new TAdErrorCode(30003, "InMobiReward --> " + Log.getStackTraceString(e)));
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

    private void createInterstitial() {
        if (null == mNetwork) {
            adFailedToLoad(new TAdErrorCode(30003, " network is null"));
            return;
        }
        Context context = mContext == null ? null : mContext.get();
        if (null == context) {
            adFailedToLoad(new TAdErrorCode(30003, " context is null"));
            return;
        }

        // Keeps the existing object so a bid fetched earlier is not lost by creating a new ad.
        if (null != interstitial) {
            AdLogUtil.Log().d("inmobi", "InMobiReward --> null != interstitial ----- loadType = " + loadType);
            return;
        }
        Long placementId;
        try {
            // The code seat id must be a decimal number; for example "123" gives 123L, while a
            // non-numeric or null id ends the load as a failure.
            placementId = Long.parseLong(mNetwork.getCodeSeatId());
        } catch (Exception e) {
            adFailedToLoad(new TAdErrorCode(30003, "codeSeatId Exception"));
            return;
        }
        interstitial = new InMobiInterstitial(context, placementId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdLoadSucceeded");
                adLoaded();
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdLoadFailed");
                adFailedToLoad(new TAdErrorCode(30003, inMobiAdRequestStatus.getMessage()));
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdDisplayed");
                adImpression(null);
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdDisplayFailed");
                onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdWillDisplay");
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdDismissed");
                adClosed();
            }

            // The reward unlock is the user's reward.
            @Override
            public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onRewardsUnlocked");
                onReward();
            }

            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onAdClicked(inMobiInterstitial, map);
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdClicked");
                adClicked(null);
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onUserLeftApplication");
            }

            @Override
            public void onAdFetchSuccessful(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                // Only the first fetch result in bidding mode reaches the bid listener; switching
                // to cache-handler before the callback makes later fetch results fall to the log
                // branch.
                if (null != bidListener && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                    setLoadType(InMobiBidding.LOAD_TYPE_CACHE_HANDLER);
                    bidListener.onAdFetchSuccessful(inMobiInterstitial, adMetaInfo);
                } else {
                    AdLogUtil.Log().e("inmobi", "InMobiReward --> onAdFetchSuccessful --> null == bidListener ----- loadType = " + loadType);
                }
            }

            @Override
            public void onAdFetchFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> Bid fetch failure : " + inMobiAdRequestStatus.getMessage() + " ----- loadType = " + loadType);
                // As with success, the load type is switched first so that only one fetch outcome
                // is sent to the bid listener; in other modes a failure is only logged.
                if (null != bidListener && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                    setLoadType(InMobiBidding.LOAD_TYPE_CACHE_HANDLER);
                    bidListener.onAdFetchFailed(inMobiInterstitial, inMobiAdRequestStatus);
                }
            }
        });
    }
}
