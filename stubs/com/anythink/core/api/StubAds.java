/*
 * Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only.
 * Shared by the TopOn stand-ins: the firm id their ads report and the main-thread poster their
 * callbacks go through, as the SDK calls back on the main thread.
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public final class StubAds {
    public static final int FIRM_ID = 35;
    private static final Handler main = new Handler(Looper.getMainLooper());

    private StubAds() {
    }

    public static void post(Runnable r) {
        main.post(r);
    }

    /** null when the placement can load, else the error the SDK would give. */
    public static AdError loadError(String placementId) {
        return AdError.forLoad(placementId);
    }
}
