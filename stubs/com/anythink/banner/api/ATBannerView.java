/*
 * Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only.
 * loadAd answers onBannerLoaded then onBannerShow, or onBannerFailed for a missing placement id;
 * click() and close() stand for the user's taps.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StubAds;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private final ATAdInfo info = new ATAdInfo(StubAds.FIRM_ID);

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String id) {
        placementId = id;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setBannerAdListener(ATBannerListener l) {
        listener = l;
    }

    public void loadAd() {
        AdError error = StubAds.loadError(placementId);
        StubAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onBannerLoaded();
                listener.onBannerShow(info);
            } else {
                listener.onBannerFailed(error);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    public void click() {
        if (listener != null) {
            listener.onBannerClicked(info);
        }
    }

    public void close() {
        if (listener != null) {
            listener.onBannerClose(info);
        }
    }
}
