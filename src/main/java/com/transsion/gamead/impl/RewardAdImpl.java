package com.transsion.gamead.impl;

import android.app.Activity;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.RewardAdApi;
import com.transsion.gamead.proguard.RewardParams;
import com.transsion.gamead.proguard.RuntimeFlags;

/**
 * Base of an ad source's reward ad: the load listener, the reward unit's events (tracker) and the
 * end of a load. A failed load is retried while auto-retry is on (up to MAX_RETRY times, 2 s, 4 s,
 * 8 s apart), else, and after the last retry, the listener hears the failure. The show listener
 * hears the shown ad's events; a close loads the next ad when reward preload is allowed.
 */
public abstract class RewardAdImpl extends GameAdEngine implements RewardAdApi {
    public static final int MAX_RETRY = 3;
    public final RewardParams tracker = new RewardParams();
    public GameAdLoadListener loadListener;
    public GameAdRewardShowListener showListener;

    public void setLoadListener(GameAdLoadListener listener) {
        loadListener = listener;
    }

    public abstract void show(Activity activity, GameAdRewardShowListener listener);

    /** A source's load succeeded. */
    protected void onLoaded() {
        loading = false;
        failCount = 0;
        retryCount = 0;
        handler.removeCallbacksAndMessages(null);
        GameAnalytics.tracker(tracker.loadResult(true).params);
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    /** A source's load failed: retry or report. */
    protected void onLoadFailed(int code, String msg) {
        loading = false;
        failCount++;
        GameAnalytics.tracker(tracker.loadFailed(code).params);
        if (RuntimeFlags.INSTANCE.retryEnabled && !stopped && retryCount < MAX_RETRY && context != null) {
            long delay = 2000L << retryCount++;
            AdLogger.debug("GAD_Reward", "Retry load reward in " + delay + " ms, code = " + code);
            handler.postDelayed(this::startLoad, delay);
        } else if (loadListener != null) {
            retryCount = 0;
            loadListener.onAdFailedToLoad(code, msg);
        }
    }

    /** The ad is on screen: shown and counted as an impression. */
    protected void shown(int firmId) {
        GameAnalytics.tracker(tracker.showEvent(firmId, true).params);
        if (showListener != null) {
            showListener.onShow();
            showListener.onAdImpression();
        }
    }

    protected void clicked() {
        GameAnalytics.tracker(tracker.clickEvent().params);
        if (showListener != null) {
            showListener.onClick();
        }
    }

    protected void rewarded() {
        GameAnalytics.tracker(tracker.trackReward().params);
        if (showListener != null) {
            showListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
        }
    }

    /** The ad was closed: the next one loads when reward preload is allowed, as on source 2. */
    protected void closed() {
        GameAnalytics.tracker(tracker.closeEvent().params);
        if (showListener != null) {
            showListener.onClose();
        }
        if (AdConfigHelper.canRewardPreload()) {
            AdLogger.debug("GAD_Reward", "Auto load next reward ad.");
            startLoad();
        }
    }
}
