/*
 * Stand-in for Google Mobile Ads (not served by any registry): called members only.
 * What the stand-in full-screen ads share: load answers on the main thread with the ad or the
 * load error; show reports shown and impression (and, for rewarded kinds, the reward); click()
 * and dismiss() stand for the user's taps.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    private final ResponseInfo responseInfo = new ResponseInfo();

    protected static <T extends FullScreenAd> void answer(String unitId, T ad, AdLoadCallback<T> callback) {
        LoadAdError error = LoadAdError.forLoad(unitId);
        main.post(() -> {
            if (error == null) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    protected void present(OnUserEarnedRewardListener rewardListener) {
        main.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (paidListener != null) {
                paidListener.onPaidEvent(new AdValue(1, "USD", 0));
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void click() {
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    public void dismiss() {
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
