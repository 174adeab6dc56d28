/*
 * Stand-in for Google Mobile Ads (not served by any registry): called members only.
 * The native ad loader: loadAd answers the native-ad listener with an ad, or the AdListener with
 * the load error for a missing unit id. The ad carries the assets given in `assets`.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.HashMap;
import java.util.Map;

public class AdLoader {
    /** The assets of the ads loaded from now on (keys: see NativeAd), given by the example or a test. */
    public static final Map<String, String> assets = new HashMap<>();
    /** The last ad loaded; the example or a test taps it with click(). */
    public static NativeAd loaded;
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        LoadAdError error = LoadAdError.forLoad(builder.adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (builder.adListener != null) {
                    builder.adListener.onAdFailedToLoad(error);
                }
            } else if (builder.nativeListener != null) {
                loaded = new NativeAd(builder.adListener, new HashMap<>(assets));
                builder.nativeListener.onNativeAdLoaded(loaded);
            }
        });
    }

    public static class Builder {
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
