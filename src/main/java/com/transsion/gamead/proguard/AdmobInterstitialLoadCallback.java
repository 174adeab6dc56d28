package com.transsion.gamead.proguard;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdLoadListener;

/**
 * AdMob's answer to an interstitial load. Loaded: the ad is kept, its paid events are reported,
 * retries end and the listener hears onAdLoaded. Failed: the load is retried while auto-retry is on,
 * else the listener hears the error.
 */
public final class AdmobInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdmobInterstitialLoader owner;

    public AdmobInterstitialLoadCallback(AdmobInterstitialLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        if (owner.adCallback != this) {
            return; // a load the loader no longer waits for
        }
        AdLogger.info("GAD_Interstitial", "On interstitial ad loaded by admob.");
        owner.interstitialAd = ad;
        ad.setOnPaidEventListener(new PaidEventListener(owner));
        owner.loading = false;
        owner.handler.removeCallbacksAndMessages(null);
        owner.retryCount = 0;
        owner.retryDelay = 0;
        owner.retrying = false;
        GameAnalytics.tracker(owner.events.loadedEvent(owner.loadSource).params);
        if (owner.loadListener != null) {
            owner.loadListener.onAdLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        if (owner.adCallback != this) {
            return;
        }
        AdLogger.error("GAD_Interstitial", "On interstitial ad load fail by admob, code = " + error.getCode() + ", message = " + error.getMessage());
        owner.loading = false;
        GameAnalytics.tracker(owner.events.loadFailedEvent(error.getCode(), error.getMessage(), owner.loadSource).params);
        GameAdLoadListener listener = owner.loadListener;
        if (RuntimeFlags.INSTANCE.retryEnabled) {
            owner.retryLoad(error.getCode(), error.getMessage(), listener);
        } else if (listener != null) {
            listener.onAdFailedToLoad(error.getCode(), error.getMessage());
        }
    }
}
