/*
 * Turns AdMob's full-screen events for AdmobRewardInterstitialAd into tracker events and calls on
 * the owner's showListener. The listener is read at each event, so a missing listener is skipped.
 * Both close and show failure drop the held ad.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.transsion.game.analytics.GameAnalytics;

/** Full-screen events of an AdMob reward interstitial, handed to the show listener; close drops the ad. */
public final class AdmobRewardInterstitialContentCallback extends FullScreenContentCallback {
    final AdmobRewardInterstitialAd owner;

    public AdmobRewardInterstitialContentCallback(AdmobRewardInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        GameAnalytics.tracker(owner.tracker.shown("admob", "").params);
        if (owner.showListener != null) {
            owner.showListener.onShow();
        }
    }

    @Override
    public void onAdImpression() {
        if (owner.showListener != null) {
            owner.showListener.onAdImpression();
        }
    }

    @Override
    public void onAdClicked() {
        GameAnalytics.tracker(owner.tracker.clicked().params);
        if (owner.showListener != null) {
            owner.showListener.onClick();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Clearing the ad makes isLoaded false until a new load succeeds; nothing here starts that
        // load.
        owner.rewardedInterstitialAd = null;
        GameAnalytics.tracker(owner.tracker.closed().params);
        if (owner.showListener != null) {
            owner.showListener.onClose();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        // A failed show drops the ad as well, so the failed ad is not offered again.
        owner.rewardedInterstitialAd = null;
        GameAnalytics.tracker(owner.tracker.showFailed(error.getMessage(), error.getCode()).params);
        if (owner.showListener != null) {
            owner.showListener.onShowFailed(error.getCode(), error.getMessage());
        }
    }
}
