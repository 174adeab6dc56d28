package com.tornetra.common.manager;

import com.tornetra.common.base.BaseAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the ads that a bidding network fetched while quoting its price, by code seat, until the
 * mediation takes them out to load and show.
 */
public class BidExecutorCacheManager {
    private static final BidExecutorCacheManager INSTANCE = new BidExecutorCacheManager();
    private final Map<String, BaseAd> bidData = new HashMap<>();

    public static BidExecutorCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveBidData(String codeSeatId, BaseAd ad) {
        BaseAd old = bidData.put(codeSeatId, ad);
        if (old != null && old != ad) {
            old.destroyAd();
        }
    }

    /** Removes and returns the ad kept for the seat, or null. */
    public synchronized BaseAd takeBidData(String codeSeatId) {
        return bidData.remove(codeSeatId);
    }
}
