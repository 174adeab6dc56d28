/*
 * Wraps an AdMob RewardedInterstitialAd so that it follows the BaseVideo lifecycle, including a
 * reward event. initVideo() builds rewardedLoadCallback, and onVideoStartLoad() passes it to
 * RewardedInterstitialAd.load after ExistsCheck reports that AdMob has initialised. Unlike a
 * load-time setup, the full-screen callback, the paid-event listener and the reward listener are
 * all attached in onVideoShow(), just before show(). The rewardedAd field drives isLoaded(): load
 * success sets it, and load failure, show failure, dismissal and destroyAd() clear it.
 */
package com.tornetra.admoblibrary.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.tornetra.admoblibrary.check.ExistsCheck;
import com.tornetra.admoblibrary.util.PlatformUtil;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.transsion.core.CoreUtil;

public class AdmobInterstitialVideo extends BaseVideo {

    /**
     * Non-null while a loaded ad is waiting to be shown; isLoaded() reports exactly this.
     */
    public RewardedInterstitialAd rewardedAd;
    /**
     * Created by initVideo(); if it is null when initialisation succeeds, the load is reported as
     * error 30003.
     */
    public RewardedInterstitialAdLoadCallback rewardedLoadCallback;



    @Override
    public boolean supportTimer() {
        return false;
    }

    public AdmobInterstitialVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (rewardedAd != null) {
            rewardedAd = null;
        }
        AdLogUtil.Log().d(AdmobInterstitialVideo.class.getSimpleName(), "AdmobInterstitialVideo --> destroy" + getLogString());
        if (rewardedLoadCallback != null) {
            rewardedLoadCallback = null;
        }
    }

    @Override
    public void initVideo() {
        rewardedLoadCallback = new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd rewardedAd) {
                // The ad is stored before the mediation info is recorded and before adLoaded(), so
                // isLoaded() is already true when adLoaded() notifies anyone.
                AdmobInterstitialVideo.this.rewardedAd = rewardedAd;
                AdapterResponseInfo loadedAdapterResponseInfo =
                        rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo();
                if (loadedAdapterResponseInfo == null) {
                    AdLogUtil.Log().d(AdmobInterstitialVideo.class.getSimpleName(), "AdmobInterstitialVideo --> Video Ad was loaded." + getLogString());
                } else {
                    String adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                    AdLogUtil.Log().d(AdmobInterstitialVideo.class.getSimpleName(),
                            "AdmobInterstitialVideo --> Video Ad was loaded." + getLogString() + "----->>mediator source: " + adSourceName);
                    setAdmobMediatorInfo(adSourceName);
                }
                adLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The ad is cleared first, then the SDK error code and message are passed to
                // adFailedToLoad through notifyLoadFailed.
                AdmobInterstitialVideo.this.rewardedAd = null;
                AdLogUtil.Log().w(AdmobInterstitialVideo.class.getSimpleName(),
                        "AdmobInterstitialVideo --> ad load failed, error :" + loadAdError.toString()
                                + getLogString());
                notifyLoadFailed(AdmobInterstitialVideo.this, new TAdErrorCode(loadAdError.getCode(),
                        loadAdError.getMessage()));
            }
        };
    }


    @Override
    public boolean isLoaded() {
        return rewardedAd != null;
    }

    @Override
    public void onVideoShow(Activity activity) {
        // A null activity returns with only a warning and no show error; a missing ad, by
        // contrast, reports ERROR_SHOW_EXCEPTION below.
        if (activity == null) {
            AdLogUtil.Log().w(AdmobInterstitialVideo.class.getSimpleName(), "AdmobInterstitialVideo --> onVideoShow null == activity " + getLogString());
            return;
        }
        if (rewardedAd != null) {
            try {
                // The callbacks are set on each show, replacing earlier ones, so events reach this
                // instance no matter which load produced the ad.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        adClicked(null);
                    }
                    /**
                     * 关闭视频
                     */
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing on close means isLoaded() is false until another load
                        // completes.
                        AdmobInterstitialVideo.this.rewardedAd = null;
                        AdLogUtil.Log().d(
                                AdmobInterstitialVideo.class.getSimpleName(),
                                "AdmobInterstitialVideo --> video is adClosed");
                        notifyAdClosed(AdmobInterstitialVideo.this);
                    }

                    /**
                     * 视频展示失败的回调
                     */
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AdLogUtil.Log().w(
                                AdmobInterstitialVideo.class.getSimpleName(),
                                "AdmobInterstitialVideo --> Ad failed to show." + getLogString());
                        // A null error still clears the ad, but no show error is reported.
                        AdmobInterstitialVideo.this.rewardedAd = null;
                        if (adError != null) {
                            notifyShowError(AdmobInterstitialVideo.this, new TAdErrorCode(adError.getCode(), adError.getMessage()));
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdLogUtil.Log().d(AdmobInterstitialVideo.class.getSimpleName(), "AdmobInterstitialVideo --> Ad was shown." + getLogString());
                        // The impression is reported when the ad is shown full screen, since this
                        // callback is the one that calls adImpression.
                        adImpression(null);
                    }
                });
                AdLogUtil.Log().d(AdmobInterstitialVideo.class.getSimpleName(), " activity is finish =" + activity.isFinishing());
                // The paid listener feeds price tracking and the base class with the value in
                // micros, the currency code and the precision type.
                rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if(adValue == null){
                            return;
                        }
                        long valueMicros = adValue.getValueMicros();
                        String currencyCode = adValue.getCurrencyCode();
                        int precisionType = adValue.getPrecisionType();
                        AdLogUtil.Log().d(AdmobInterstitialVideo.class.getSimpleName(),
                                "onPaidEvent valueMicros " + valueMicros + ",currencyCode "
                                        + currencyCode+ ",precisionType " + precisionType);
                        admobShowPriceTracking(valueMicros, currencyCode, precisionType);
                        notifyAdditionalShowed(AdmobInterstitialVideo.this,valueMicros, currencyCode, precisionType);
                    }
                });
                ExistsCheck.applyMuteSetting();
                // The reward comes through this listener, separately from the dismissal callback;
                // the SDK decides which of the two arrives first.
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        AdLogUtil.Log().d(AdmobInterstitialVideo.class.getSimpleName(), "AdmobInterstitialVideo --> The user earned the reward." + getLogString());
                        notifyReward(AdmobInterstitialVideo.this);
                    }
                });
            } catch (Exception e) {
                // Any exception while setting the listeners or calling show() is reported as show
                // error 50001, using the exception message.
                e.printStackTrace();
                onAdShowError(new TAdErrorCode(50001, e.getMessage()));
                AdLogUtil.Log().e(AdmobInterstitialVideo.class.getSimpleName(), "AdmobInterstitialVideo --> onVideoShow 展示异常" + Log.getStackTraceString(e) + getLogString());
            }
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().w(AdmobInterstitialVideo.class.getSimpleName(), "AdmobInterstitialVideo --> The rewarded ad wasn't ready yet." + getLogString());
        }
    }

    /**
     * notifyLoadFailed, notifyLoadError and notifyInitFailed all end in adFailedToLoad; the other
     * helpers forward reward, show error, close and paid-value events.
     */
    public static void notifyLoadFailed(AdmobInterstitialVideo bean, TAdErrorCode code) {
        bean.adFailedToLoad(code);
    }

    public static void notifyLoadError(AdmobInterstitialVideo bean, TAdErrorCode code) {
        bean.adFailedToLoad(code);
    }
    public static void notifyInitFailed(AdmobInterstitialVideo bean, TAdErrorCode code) {
        bean.adFailedToLoad(code);
    }

    public static void notifyReward(AdmobInterstitialVideo bean) {
        bean.onReward();
    }
    public static void notifyShowError(AdmobInterstitialVideo bean, TAdErrorCode code) {
        bean.onAdShowError(code);
    }
    public static void notifyAdClosed(AdmobInterstitialVideo bean) {
        bean.adClosed();
    }
    public static void notifyAdditionalShowed(AdmobInterstitialVideo bean,long value, String currency,int precision){
        bean.onAdditionalShowed(value, currency,precision);
    }
    @Override
    public void onVideoStartLoad() {
        try {

            // The load runs only after ExistsCheck calls onInitSuccess(); onInitFailed() reports the
            // ad source as failed to initialise.
            ExistsCheck.initAdmob(CoreUtil.getContext(), new ExistsCheck.AdmobInitializationListener() {
                @Override
                public void onInitFailed() {
                        notifyInitFailed(AdmobInterstitialVideo.this, TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
                }

                @Override
                public void onInitSuccess() {
                    // A missing network, an empty code seat id or a missing callback ends the load
                    // with error 30003 before anything is requested.
                    if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId()) || rewardedLoadCallback == null) {
                        notifyLoadError(AdmobInterstitialVideo.this, new TAdErrorCode(
                                30003,
                                "rewardedAdLoadCallback or codeSeatId is null"));
                        return;
                    }
                    // The load always uses the application context from CoreUtil, not an activity.
                    RewardedInterstitialAd.load(CoreUtil.getContext(),
                            mNetwork.getCodeSeatId(), PlatformUtil.buildAdRequest(), rewardedLoadCallback);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while this try block runs are caught; they are reported as
            // 30003 with the exception message.
            adFailedToLoad(new TAdErrorCode(30003, e.getMessage()));
            AdLogUtil.Log().e(AdmobInterstitialVideo.class.getSimpleName(), "onVideoStartLoad " + Log.getStackTraceString(e));
        }
    }
}
