/*
 * Stand-in for InMobi's interstitial (also rewarded) ad (not served): preload fetches from the
 * placement's demand (fetch success with the bid, or fetch failure with no fill), load makes it
 * ready (load succeeded or failed), show displays it. The user's click, the reward at the end of
 * the video and the close come from {@link #click()}, {@link #completeVideo()} and
 * {@link #dismiss()} on {@link #showing()}.
 */
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

public class InMobiInterstitial {
    private static InMobiInterstitial sShowing;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private AdMetaInfo fetched;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** The ad on screen, or null. */
    public static InMobiInterstitial showing() {
        return sShowing;
    }

    private boolean fetch() {
        InMobiSdk.Demand demand = InMobiSdk.getDemand(placementId);
        if (demand == null) {
            listener.onAdFetchFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "no fill for " + placementId));
            return false;
        }
        fetched = new AdMetaInfo(demand.bid);
        listener.onAdFetchSuccessful(this, fetched);
        return true;
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                InMobiSdk.MAIN.post(InMobiInterstitial.this::fetch);
            }

            @Override
            public void load() {
                InMobiSdk.MAIN.post(() -> {
                    if (fetched == null && !fetch()) {
                        listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "no fill for " + placementId));
                        return;
                    }
                    ready = true;
                    listener.onAdLoadSucceeded(InMobiInterstitial.this, fetched);
                });
            }
        };
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        InMobiSdk.MAIN.post(() -> {
            if (!ready) {
                listener.onAdDisplayFailed(this);
                return;
            }
            ready = false;
            sShowing = this;
            listener.onAdWillDisplay(this);
            listener.onAdDisplayed(this, fetched);
        });
    }

    public void click() {
        listener.onAdClicked(this, new HashMap<>());
    }

    public void completeVideo() {
        listener.onRewardsUnlocked(this, new HashMap<>());
    }

    public void dismiss() {
        sShowing = null;
        listener.onAdDismissed(this);
    }
}
