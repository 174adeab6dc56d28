/*
 * Stand-in for the AnyThink/TopOn SDK (not served by any registry): the load, show, click and close
 * steps that its interstitial and rewarded video stand-ins share. load answers loaded, or a load
 * failure for a missing placement id; click() and close() stand for the user's taps. Each ad type
 * names its listener's callbacks for these steps.
 */
package com.anythink.core.api;

import android.app.Activity;

public abstract class StubFullScreenAd<L> {
    private final String placementId;
    protected L listener;
    private boolean ready;
    protected final ATAdInfo info = new ATAdInfo(StubAds.FIRM_ID);

    protected StubFullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L l) {
        listener = l;
    }

    protected abstract void loaded();

    protected abstract void loadFailed(AdError error);

    protected abstract void shown();

    protected abstract void clicked();

    protected abstract void closed();

    public void load() {
        AdError error = StubAds.loadError(placementId);
        StubAds.post(() -> {
            ready = error == null;
            if (listener == null) {
                return;
            }
            if (error == null) {
                loaded();
            } else {
                loadFailed(error);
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
                shown();
            }
        });
    }

    public void click() {
        if (listener != null) {
            clicked();
        }
    }

    public void close() {
        if (listener != null) {
            closed();
        }
    }
}
