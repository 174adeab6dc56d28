/*
 * Stand-in for Google Mobile Ads (not served by any registry): called members only.
 * A banner view: loadAd answers onAdLoaded then onAdImpression (and a paid event), or
 * onAdFailedToLoad for a missing unit id; click() and close() stand for the user's taps.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    public void setOnPaidEventListener(OnPaidEventListener l) {
        paidListener = l;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        LoadAdError error = LoadAdError.forLoad(adUnitId);
        post(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onAdFailedToLoad(error);
                return;
            }
            responseInfo = new ResponseInfo();
            listener.onAdLoaded();
            listener.onAdImpression();
            if (paidListener != null) {
                paidListener.onPaidEvent(new AdValue(1, "USD", 0));
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    public void click() {
        if (listener != null) {
            listener.onAdClicked();
            listener.onAdOpened();
        }
    }

    public void close() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
