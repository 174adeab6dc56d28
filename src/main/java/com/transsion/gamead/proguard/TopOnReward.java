/*
 * Loads and shows the reward ad through TopOn's ATRewardVideoAd for the configured reward unit.
 * The class is its own ATRewardVideoListener, so each TopOn callback maps onto a RewardAdImpl
 * step: loaded, load failed, shown, clicked, rewarded or closed.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.impl.RewardAdImpl;

/** The reward ad through TopOn: an ATRewardVideoAd for the reward unit, its events handed on. */
public final class TopOnReward extends RewardAdImpl implements ATRewardVideoListener {
    public ATRewardVideoAd rewardVideoAd;

    @Override
    public boolean isLoaded() {
        return rewardVideoAd != null && rewardVideoAd.isAdReady();
    }

    @Override
    public void startLoad() {
        // With no context the load fails at once with -30, and no ad object is created.
        if (context == null) {
            onLoadFailed(-30, "Can not get context,maybe reward is on destroy by top on.");
            return;
        }
        loading = true;
        // The application context is used, so this argument gives the ad object no reference to an
        // Activity.
        rewardVideoAd = new ATRewardVideoAd(context.getApplicationContext(), AdUnitConfig.getRewardUnitId());
        rewardVideoAd.setAdListener(this);
        rewardVideoAd.load();
        GameAnalytics.tracker(tracker.requestEvent().params);
    }

    @Override
    public void show(Activity activity, GameAdRewardShowListener listener) {
        showListener = listener;
        GameAnalytics.tracker(tracker.showCallEvent().params);
        rewardVideoAd.show(activity);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        onLoaded();
    }

    @Override
    public void onRewardedVideoAdFailed(AdError error) {
        // TopOn reports its code as a string; one that does not parse as an integer, such as a
        // text code, becomes -100.
        int code;
        try {
            code = Integer.parseInt(error.getCode());
        } catch (NumberFormatException e) {
            code = -100;
        }
        onLoadFailed(code, error.getDesc());
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo info) {
        // The network firm id from ATAdInfo is handed to shown as the source that displayed the
        // ad.
        shown(info.getNetworkFirmId());
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo info) {
        clicked();
    }

    @Override
    public void onReward(ATAdInfo info) {
        rewarded();
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo info) {
        closed();
    }
}
