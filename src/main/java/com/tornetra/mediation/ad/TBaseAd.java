/*
 * Runs one ad load per call for a code seat and holds the loaded ad for showing. loadAd waits
 * through TAdManager.whenReady, queryPrices collects the bidders that answer within the largest
 * network timeout, and tryNetwork walks the price-sorted list one adapter at a time. Each adapter
 * failure reaches Events, which moves on to the next index. mInFlight blocks a second load until
 * loadFailed or Events.onLoaded clears it, and mDestroyed stops the walk for good. Subclasses
 * supply create and call cannotShow before showing mAd.
 */
package com.tornetra.mediation.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cloud.sdk.commonutil.util.Preconditions;
import com.tornetra.common.base.BaseAd;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.interfacz.QueryPriceListener;
import com.tornetra.common.manager.BidExecutorCacheManager;
import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.AdEventListener;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.tornetra.common.tracking.TrackingUtil;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.mediation.config.AdSourceFactory;
import com.tornetra.mediation.config.CodeSeat;
import com.tornetra.mediation.config.TAdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One mediation ad of a code seat. A load waits for the cloud config, asks the seat's bidding
 * networks for their price (each answers with an ad it fetched, kept in BidExecutorCacheManager),
 * then tries the networks best price first (a waterfall), each through its summary's adapter (a
 * bidder through its fetched ad), until one loads. The adapter's events reach the request body's
 * listener on the main thread.
 */
abstract class TBaseAd<A extends BaseAd> {
    /**
     * Posts the bid timeout on the main thread and is shared by every instance.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final Context mContext;
    protected String mCodeSeatId;
    protected TAdRequestBody mRequestBody;
    protected A mAd;
    /**
     * The adapter whose load is running, kept so destroy can stop it. It is cleared on success or
     * on final failure.
     */
    private A mLoading;
    /**
     * Network of the last successful load, used for the info of a show error.
     */
    private Network mNetwork;
    /**
     * Taken anew for each load, so every event of one load carries the same trigger id.
     */
    private String mTriggerId;
    /**
     * Error reported when the waterfall runs out: the last adapter failure, or ERROR_NO_AD_SOURCE
     * when no adapter could be built.
     */
    private TAdErrorCode mLastError;
    private boolean mDestroyed;
    private boolean mInFlight;
    /**
     * Checks at run time that a cached bid ad is of this format, because A is erased.
     */
    private final Class<A> mType;

    TBaseAd(Context context, String codeSeatId, Class<A> type) {
        mContext = context;
        mCodeSeatId = codeSeatId;
        mType = type;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        mRequestBody = requestBody;
    }

    /** Builds this format's adapter of the network, or null when the network has none. */
    protected abstract A create(IBaseAdSummary summary, Network network);

    /** Sets the format's query options before a price query. */
    protected void onQueryPrice(BaseQueryPrice queryPrice) {
    }

    public void loadAd() {
        // A call during a running load or after destroy only logs and returns.
        if (mDestroyed || mInFlight) {
            AdLogUtil.Log().w("TBaseAd", "loadAd ignored, destroyed=" + mDestroyed + " " + mCodeSeatId);
            return;
        }
        mInFlight = true;
        mTriggerId = TrackingUtil.getTriggerId();
        mLastError = null;
        // No network is chosen yet, so the trigger info carries none.
        AdditionalInfo info = info(null);
        tell(l -> l.onTrigger(info));
        // Runs at once when no fetch is pending. A load before TAdManager.init finds no seat and
        // fails with ERROR_NO_CONFIG.
        TAdManager.whenReady(() -> {
            CodeSeat seat = TAdManager.getCodeSeat(mCodeSeatId);
            if (seat == null) {
                loadFailed(TAdErrorCode.ERROR_NO_CONFIG);
            } else {
                // Stays the reported error if every network is skipped, for example when the seat
                // lists none.
                mLastError = TAdErrorCode.ERROR_NO_AD_SOURCE;
                queryPrices(seat.getNetworks());
            }
        });
    }

    /** Asks every bidding network for its price, then runs the waterfall with those that answered, best price first. */
    private void queryPrices(List<Network> networks) {
        List<Network> bidders = new ArrayList<>();
        List<Network> usable = new ArrayList<>();
        // Largest timeout over all the seat's networks, bidders or not; with none set the wait is
        // 0 ms.
        int timeout = 0;
        for (Network network : networks) {
            (network.isBidding() ? bidders : usable).add(network);
            timeout = Math.max(timeout, network.getTimeout());
        }
        // A one-slot array so the lambda and the listener can change the count; -1 marks the
        // waterfall as started.
        int[] pending = {bidders.size()};
        Runnable done = () -> {
            // Runs once, from the last answer or from the timeout, whichever comes first. Example:
            // with three bidders, two answer (count 1), then the timeout starts the waterfall with
            // those two and drops the third's late answer.
            if (pending[0] >= 0) {
                pending[0] = -1;
                // CodeSeat sorted the plain networks already, but bidders that answered are
                // appended and must be placed by price too.
                usable.sort((a, b) -> Double.compare(b.getPrice(), a.getPrice()));
                tryNetwork(usable, 0);
            }
        };
        // With no bidder there is nothing to wait for.
        if (bidders.isEmpty()) {
            done.run();
            return;
        }
        // Posted before any query starts, so an answer that arrives at once can still remove it.
        MAIN.postDelayed(done, timeout);
        for (Network network : bidders) {
            IBaseAdSummary summary = AdSourceFactory.getSummary(mContext, network.getSource(), TAdManager.getAdSourceConfig());
            BaseQueryPrice queryPrice = summary == null ? null : summary.getQueryPrice();
            QueryPriceListener listener = new QueryPriceListener() {
                @Override
                public void onQueryPriceSuccess(List<Network> answered) {
                    Preconditions.runOnMainThread(() -> answer(true));
                }

                @Override
                public void onQueryPriceFailed() {
                    Preconditions.runOnMainThread(() -> answer(false));
                }

                private void answer(boolean priced) {
                    if (pending[0] < 0) {
                        return;
                    }
                    if (priced) {
                        usable.add(network);
                    }
                    if (--pending[0] == 0) {
                        // The last answer cancels the timeout and starts the waterfall itself.
                        MAIN.removeCallbacks(done);
                        done.run();
                    }
                }
            };
            // A network without a summary or query counts as a failed answer, so the count still
            // reaches 0.
            if (queryPrice == null) {
                listener.onQueryPriceFailed();
            } else {
                // The format's options are set before the listener is attached and the query runs.
                onQueryPrice(queryPrice);
                queryPrice.setQueryPriceListener(listener);
                queryPrice.queryPrice(mContext, network);
            }
        }
    }

    /** The bidder's fetched ad of this format, or null when it has none or its bid expired. */
    private A takeBidAd(Network network) {
        BaseAd ad = BidExecutorCacheManager.getInstance().takeBidData(network.getCodeSeatId());
        // A null bid info counts as unexpired.
        if (mType.isInstance(ad) && (network.getBidInfo() == null || !network.getBidInfo().isExpired())) {
            return mType.cast(ad);
        }
        // A taken ad that is not used is destroyed here.
        if (ad != null) {
            ad.destroyAd();
        }
        return null;
    }

    private void tryNetwork(List<Network> networks, int index) {
        // After destroy the walk stops without any callback to the listener.
        if (mDestroyed) {
            return;
        }
        if (index >= networks.size()) {
            // Past the end, the load fails with mLastError.
            loadFailed(mLastError);
            return;
        }
        Network network = networks.get(index);
        IBaseAdSummary summary = AdSourceFactory.getSummary(mContext, network.getSource(), TAdManager.getAdSourceConfig());
        // Bidders use the ad fetched during the price query, and other networks get a new adapter;
        // any null skips to the next index.
        A ad = network.isBidding() ? takeBidAd(network) : summary == null ? null : create(summary, network);
        if (ad == null) {
            tryNetwork(networks, index + 1);
            return;
        }
        AdLogUtil.Log().d("TBaseAd", "load " + mCodeSeatId + " with " + network);
        mLoading = ad;
        // Events keeps the list and index, so a failure continues at index + 1.
        ad.setAdEventListener(new Events(networks, index));
        ad.loadAd();
    }

    private void loadFailed(TAdErrorCode error) {
        mLoading = null;
        // Clearing mInFlight lets loadAd run again.
        mInFlight = false;
        AdditionalInfo info = info(null);
        tell(l -> l.onLoadFailure(error, info));
    }

    /** True when a loaded ad is held that has not expired. */
    public boolean hasAd() {
        return mAd != null && !mAd.isExpired();
    }

    public void destroy() {
        // Set first, so a pending tryNetwork or bid timeout stops and loadAd stays blocked from
        // then on.
        mDestroyed = true;
        if (mLoading != null) {
            mLoading.destroyAd();
            mLoading = null;
        }
        if (mAd != null) {
            mAd.destroyAd();
            mAd = null;
        }
    }

    /** A show without a loaded ad. */
    protected boolean cannotShow() {
        if (hasAd()) {
            return false;
        }
        AdditionalInfo info = info(mNetwork);
        tell(l -> l.onShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION, info));
        return true;
    }

    /** A new loaded ad replaces the one held before. */
    protected void onAdLoaded(A ad) {
        // The same instance loaded again is kept; a different older ad is destroyed.
        if (mAd != null && mAd != ad) {
            mAd.destroyAd();
        }
        mAd = ad;
    }

    private AdditionalInfo info(Network network) {
        return new AdditionalInfo(mCodeSeatId, network, mTriggerId);
    }

    private void tell(Event event) {
        Preconditions.runOnMainThread(() -> {
            // The listener is read when the event runs, so with no request body or listener the
            // event is dropped.
            TAdditionalListener listener = mRequestBody == null ? null : mRequestBody.getAdListener();
            if (listener != null) {
                event.on(listener);
            }
        });
    }

    /**
     * Lets each event be written as a lambda over the listener.
     */
    private interface Event {
        void on(TAdditionalListener listener);
    }

    /** The events of one network's adapter. */
    private final class Events implements AdEventListener {
        private final List<Network> networks;
        private final int index;

        Events(List<Network> networks, int index) {
            this.networks = networks;
            this.index = index;
        }

        private AdditionalInfo info() {
            return TBaseAd.this.info(networks.get(index));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onLoaded(BaseAd ad) {
            Preconditions.runOnMainThread(() -> {
                // Load state is cleared before onAdLoaded and the success callback, so the
                // listener may start a new load from onLoadSuccess.
                mLoading = null;
                mInFlight = false;
                mNetwork = networks.get(index);
                onAdLoaded((A) ad);
                AdditionalInfo info = info();
                tell(l -> l.onLoadSuccess(info));
            });
        }

        @Override
        public void onLoadFailed(BaseAd ad, TAdErrorCode error) {
            // The failed adapter is destroyed and its error kept; the next network is tried from
            // the main thread.
            ad.destroyAd();
            mLastError = error;
            Preconditions.runOnMainThread(() -> tryNetwork(networks, index + 1));
        }

        @Override
        public void onTriggerShow(BaseAd ad, TAdNativeInfo nativeInfo) {
            AdditionalInfo info = info();
            tell(l -> l.onTriggerShow(info));
        }

        @Override
        public void onImpression(BaseAd ad, TAdNativeInfo nativeInfo) {
            AdditionalInfo info = info();
            tell(l -> l.onShow(nativeInfo, info));
        }

        @Override
        public void onShowError(BaseAd ad, TAdErrorCode error) {
            AdditionalInfo info = info();
            tell(l -> l.onShowError(error, info));
        }

        @Override
        public void onPaid(BaseAd ad, long valueMicros, String currency, int precision) {
            AdditionalInfo info = info();
            // The paid value reaches the listener inside the info of onShowed.
            info.setPaidValue(valueMicros, currency, precision);
            tell(l -> l.onShowed(info));
        }

        @Override
        public void onClicked(BaseAd ad, TAdNativeInfo nativeInfo) {
            AdditionalInfo info = info();
            tell(l -> l.onClick(nativeInfo, info));
        }

        @Override
        public void onReward(BaseAd ad) {
            AdditionalInfo info = info();
            tell(l -> l.onRewarded(info));
        }

        @Override
        public void onClosed(BaseAd ad) {
            // Close carries no info, only 0.
            tell(l -> l.onClosed(0));
        }
    }
}
