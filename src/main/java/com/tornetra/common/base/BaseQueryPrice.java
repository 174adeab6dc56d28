/*
 * Gives bidding networks a listener slot, a banner size and tracking events for the start, success
 * and failure of a price query; subclasses implement queryPrice.
 */
package com.tornetra.common.base;

import android.content.Context;
import android.os.Bundle;

import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.QueryPriceListener;
import com.tornetra.common.tracking.TrackingUtil;

/**
 * A bidding network's price query: it fetches an ad, sets the network's price and tells the
 * mediation's listener.
 */
public abstract class BaseQueryPrice {
    protected QueryPriceListener mQueryPriceListener;
    protected int mBannerSize;
    /**
     * One bundle for the object's whole life: keys stay once put, so a price from a success is
     * still present in a later failure event, and error fields in a later success.
     */
    private final Bundle mBundle = new Bundle();

    public abstract void queryPrice(Context context, Network network);

    public void setQueryPriceListener(QueryPriceListener listener) {
        mQueryPriceListener = listener;
    }

    public void setBannerSize(int size) {
        mBannerSize = size;
    }

    protected void trackingBiddingStart() {
        TrackingUtil.track("bidding_start", mBundle);
    }

    protected void trackingBiddingSuccess(double price) {
        mBundle.putDouble("price", price);
        TrackingUtil.track("bidding_success", mBundle);
    }

    protected void trackingBiddingFailed(int errorId, String msg) {
        mBundle.putInt("error_code", errorId);
        mBundle.putString("error_message", msg);
        TrackingUtil.track("bidding_failed", mBundle);
    }
}
