/*
 * Stand-in for Google Mobile Ads (not served by any registry): called members only.
 * A loaded native ad (the stand-in's ad has no assets: empty texts); a custom-rendered ad reports
 * its impression with recordImpression, and click() stands for the user's tap.
 */
package com.google.android.gms.ads.nativead;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

public class NativeAd {
    private final AdListener adListener;
    private boolean destroyed;

    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public String getHeadline() {
        return "";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "";
    }

    public boolean recordImpression(Bundle data) {
        if (destroyed || adListener == null) {
            return false;
        }
        adListener.onAdImpression();
        return true;
    }

    public void click() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
