/*
 * Runs a rewarded video through AppLovin's incentivized interstitial, within the order BaseVideo
 * fixes: startLoad calls initVideo and then onVideoStartLoad, and show calls onVideoShow.
 * initVideo starts the SDK once per instance and creates the ad object. Its init callback and
 * onVideoStartLoad share the sdkInitialized and waitingForLoad flags, so a load asked for too
 * early is deferred and replayed. Load, show, reward, close and click results go to BaseAd's
 * tracking-and-listener methods.
 */
package com.tornetra.applovin.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

import java.util.Map;

/**
 * AppLovin rewarded video on the SDK's incentivized interstitial. Like the interstitial, a load
 * requested before the SDK init callback waits in waitingForLoad and is replayed by it; the
 * reward comes when the SDK verifies it.
 */
public class AppLovinVideo extends BaseVideo {
    /**
     * Created once in initVideo from the code seat id and kept for later loads; while it is set,
     * initVideo returns early, so the SDK init runs once per instance.
     */
    private AppLovinIncentivizedInterstitial incentivizedAd;
    /**
     * The ad from the last successful preload; show needs it together with incentivizedAd.
     */
    private AppLovinAd appLovinAd;
    private AppLovinSdk appLovinSdk;
    /**
     * Set only by the SDK init callback and never reset, so later loads skip the deferral.
     */
    private boolean sdkInitialized = false;
    /**
     * Set when a load comes before init and cleared when the load goes ahead; the init callback
     * reads it to decide whether to replay onVideoStartLoad.
     */
    private boolean waitingForLoad = false;

    public AppLovinVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        // BaseAd stops the time-out, marks the ad destroyed and drops the listener, so a preload
        // result arriving afterwards is ignored; nulling both fields makes isLoaded false.
        super.destroyAd();
        incentivizedAd = null;
        appLovinAd = null;
        AdLogUtil.Log().d("applovin_log", "video destroyAd " + getLogString());
    }

    @Override
    protected void initVideo() {
        // The context is weakly held; once it is collected initVideo does nothing, no result is
        // ever reported, and the load ends only by BaseAd's time-out.
        Context context = mContext != null && mContext.get() != null ? mContext.get() : null;
        if (context == null || mNetwork == null || incentivizedAd != null) {
            return;
        }
        // Kept only for the log, which prints how many ms the SDK init took.
        long requestTime = System.currentTimeMillis();
        appLovinSdk = ExistsCheck.initAppLovin(context, mNetwork.getApplicationId(), configuration -> {
            AdLogUtil.Log().d("applovin_log", "video onSdkInitialized isWaitingLoad " + waitingForLoad + " " + (System.currentTimeMillis() - requestTime));
            sdkInitialized = true;
            if (waitingForLoad) {
                onVideoStartLoad();
            }
        });
        // A null SDK leaves incentivizedAd null, which onVideoStartLoad treats as nothing to load.
        if (appLovinSdk != null) {
            incentivizedAd = AppLovinIncentivizedInterstitial.create(mNetwork.getCodeSeatId(), appLovinSdk);
        }
    }

    @Override
    protected void onVideoStartLoad() {
        // Example: if loadAd runs before the init callback, this call sets the flag and returns;
        // the callback then sees waitingForLoad true and calls onVideoStartLoad again, which now
        // passes this check.
        if (!sdkInitialized) {
            waitingForLoad = true;
            return;
        }
        waitingForLoad = false;
        // Returning here reports nothing, so the load ends through BaseAd's time-out.
        if (incentivizedAd == null || mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            return;
        }
        incentivizedAd.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // Stored before adLoaded so that isLoaded is already true when the listener's
                // onLoaded runs.
                appLovinAd = ad;
                AdLogUtil.Log().d("applovin_log", "video adReceived " + getLogString());
                adLoaded();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                AdLogUtil.Log().d("applovin_log", "video failedToReceiveAd " + errorCode + " " + getLogString());
                // BaseAd accepts only the first result of a load, so a failure after a time-out is
                // dropped.
                adFailedToLoad(new TAdErrorCode(errorCode, "AppLovinVideo --> failedToReceiveAd"));
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return incentivizedAd != null && appLovinAd != null;
    }

    @Override
    protected void onVideoShow(Activity activity) {
        // Reported as a show error through BaseAd, which tracks it and tells the listener; nothing
        // is shown.
        if (!isLoaded() || activity == null) {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("applovin_log", "onVideoShow show error, ad or activity is null");
            return;
        }
        // The listeners are, in order, reward, video playback, display and click; only the
        // verified reward, display and click reach BaseAd, and the others only log.
        incentivizedAd.show(appLovinAd, activity, new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd ad, Map<String, String> map) {
                AdLogUtil.Log().d("applovin_log", "userRewardVerified " + getLogString());
                // onReward goes through onRewarded, which tracks the reward and tells the
                // listener; over-quota, rejected and failed validation do not reward.
                onReward();
            }

            @Override
            public void userOverQuota(AppLovinAd ad, Map<String, String> map) {
                AdLogUtil.Log().d("applovin_log", "userOverQuota");
            }

            @Override
            public void userRewardRejected(AppLovinAd ad, Map<String, String> map) {
                AdLogUtil.Log().d("applovin_log", "userRewardRejected");
            }

            @Override
            public void validationRequestFailed(AppLovinAd ad, int code) {
                AdLogUtil.Log().d("applovin_log", "validationRequestFailed " + code);
            }
        }, new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {
                AdLogUtil.Log().d("applovin_log", "video videoPlaybackBegan");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                AdLogUtil.Log().d("applovin_log", "video videoPlaybackEnded " + fullyWatched);
            }
        }, new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                // A video has no native info, so null is passed.
                adImpression(null);
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                adClosed();
            }
        }, ad -> adClicked(null));
    }
}
