/*
 * Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only.
 * load answers onRewardedVideoAdLoaded, or onRewardedVideoAdFailed for a missing placement id;
 * show reports play start and the reward; click() and close() stand for the user's taps.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StubAds;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;
    private final ATAdInfo info = new ATAdInfo(StubAds.FIRM_ID);

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener l) {
        listener = l;
    }

    public void load() {
        AdError error = StubAds.loadError(placementId);
        StubAds.post(() -> {
            ready = error == null;
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        StubAds.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdPlayStart(info);
                listener.onReward(info);
            }
        });
    }

    public void click() {
        if (listener != null) {
            listener.onRewardedVideoAdPlayClicked(info);
        }
    }

    public void close() {
        if (listener != null) {
            listener.onRewardedVideoAdClosed(info);
        }
    }
}
