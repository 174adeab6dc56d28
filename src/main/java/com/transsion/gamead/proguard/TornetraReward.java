/*
 * Loads and shows the reward ad through the hs mediation's TRewardVideoAd. A Listener set on each
 * request body forwards the mediation's events to the RewardAdImpl steps. Show failures are
 * tracked here and passed to the show listener.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.tornetra.mediation.ad.TRewardVideoAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.impl.RewardAdImpl;

/** The reward ad through the hs mediation (source 1): a TRewardVideoAd for the reward unit. */
public final class TornetraReward extends RewardAdImpl {
    public TRewardVideoAd rewardVideoAd;

    @Override
    public boolean isLoaded() {
        // A held ad counts only while no new load is running.
        return rewardVideoAd != null && rewardVideoAd.hasAd() && !loading;
    }

    @Override
    public void startLoad() {
        if (context == null) {
            onLoadFailed(-30, "Can not get context,maybe reward is on destroy by hs.");
            return;
        }
        loading = true;
        // The previous TRewardVideoAd is destroyed before it is replaced, so only one mediation ad
        // is alive per instance.
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
        rewardVideoAd = new TRewardVideoAd(context.getApplicationContext(), AdUnitConfig.getRewardUnitId());
        rewardVideoAd.setRequestBody(new TAdRequestBody.AdRequestBodyBuild().setAdditionalListener(new Listener()).build());
        rewardVideoAd.loadAd();
        GameAnalytics.tracker(tracker.requestEvent().params);
    }

    @Override
    public void show(Activity activity, GameAdRewardShowListener listener) {
        // The listener is stored before show, so the Listener's callbacks for this show reach it.
        showListener = listener;
        GameAnalytics.tracker(tracker.showCallEvent().params);
        rewardVideoAd.show(activity);
    }

    /** The mediation's events for this reward ad. */
    final class Listener extends TAdditionalListener {
        @Override
        public void onLoadSuccess(AdditionalInfo info) {
            onLoaded();
        }

        @Override
        public void onLoadFailure(TAdErrorCode error, AdditionalInfo info) {
            onLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }

        @Override
        public void onShow(TAdNativeInfo nativeInfo, AdditionalInfo info) {
            // Every show through this mediation is reported with source 0.
            shown(0);
        }

        @Override
        public void onShowError(TAdErrorCode error, AdditionalInfo info) {
            // A show error is tracked and handed to the caller's listener if one is set; the
            // loading and loaded state stay as they are.
            GameAnalytics.tracker(tracker.showFailed(error.getErrorMessage(), error.getErrorCode()).params);
            if (showListener != null) {
                showListener.onShowFailed(error.getErrorCode(), error.getErrorMessage());
            }
        }

        @Override
        public void onClick(TAdNativeInfo nativeInfo, AdditionalInfo info) {
            clicked();
        }

        /**
         * The reward is granted on the mediation's reward callback, apart from the close.
         */
        @Override
        public void onRewarded(AdditionalInfo info) {
            rewarded();
        }

        @Override
        public void onClosed(int closeType) {
            closed();
        }
    }
}
