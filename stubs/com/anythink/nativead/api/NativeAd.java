/*
 * Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only.
 * A loaded native ad: prepare reports the impression and makes the click views report taps;
 * click() stands for the user's tap.
 */
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StubAds;

public class NativeAd {
    private ATNativeEventListener eventListener;
    private ATNativeAdView view;
    private final ATAdInfo ad = new ATAdInfo(StubAds.FIRM_ID);
    private final ATNativeMaterial material;

    NativeAd(ATNativeMaterial material) {
        this.material = material;
    }

    public void setNativeEventListener(ATNativeEventListener l) {
        eventListener = l;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener l) {
    }

    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public void renderAdContainer(ATNativeAdView adView, View content) {
        view = adView;
        adView.removeAllViews();
        if (content != null) {
            adView.addView(content);
        }
    }

    public void prepare(ATNativeAdView adView, ATNativePrepareInfo info) {
        view = adView;
        if (info != null && info.clickViewList != null) {
            for (View v : info.clickViewList) {
                v.setOnClickListener(tapped -> click());
            }
        }
        StubAds.post(() -> {
            if (eventListener != null) {
                eventListener.onAdImpressed(adView, ad);
            }
        });
    }

    public void click() {
        if (eventListener != null) {
            eventListener.onAdClicked(view, ad);
        }
    }

    public void destory() {
        eventListener = null;
    }
}
