/*
 * Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only.
 * load answers onRewardedVideoAdLoaded, or onRewardedVideoAdFailed for a missing placement id;
 * show reports play start and the reward; click() and close() stand for the user's taps.
 */
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StubFullScreenAd;

public class ATRewardVideoAd extends StubFullScreenAd<ATRewardVideoListener> {
    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    protected void loaded() {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void loadFailed(AdError error) {
        listener.onRewardedVideoAdFailed(error);
    }

    @Override
    protected void shown() {
        listener.onRewardedVideoAdPlayStart(info);
        listener.onReward(info);
    }

    @Override
    protected void clicked() {
        listener.onRewardedVideoAdPlayClicked(info);
    }

    @Override
    protected void closed() {
        listener.onRewardedVideoAdClosed(info);
    }
}
