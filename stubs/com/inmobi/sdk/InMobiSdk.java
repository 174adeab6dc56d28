/*
 * Stand-in for InMobi's SDK start (not served): init with an account id (an error for an empty
 * one), and the network's demand: which placements have an ad, at what bid and with which
 * creative. A test or the example puts the demand in with {@link #putDemand}; a placement without
 * demand gets no fill. Answers come on the main thread.
 */
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InMobiSdk {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Long, Demand> DEMAND = new ConcurrentHashMap<>();
    private static boolean initialized;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(accountId)) {
                listener.onInitializationComplete(new Error("account id is empty"));
            } else {
                initialized = true;
                listener.onInitializationComplete(null);
            }
        });
    }

    /** The network has an ad for the placement at this bid; creative holds title, description, cta, iconUrl and rating. */
    public static void putDemand(long placementId, double bid, JSONObject creative) {
        DEMAND.put(placementId, new Demand(bid, creative));
    }

    /** The network has no ad for any placement. */
    public static void clearDemand() {
        DEMAND.clear();
    }

    /** The demand of a placement, or null (no fill). */
    public static Demand getDemand(long placementId) {
        return initialized ? DEMAND.get(placementId) : null;
    }

    public static final class Demand {
        public final double bid;
        public final JSONObject creative;

        Demand(double bid, JSONObject creative) {
            this.bid = bid;
            this.creative = creative;
        }
    }
}
