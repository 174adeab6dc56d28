/*
 * Runs an InMobi header bid for one network and reports the price back through the
 * QueryPriceListener. queryPrice picks an ad object by the network's ad type, attaches an
 * InnerInMobiBidListener and starts a bid-only load. When the fetch succeeds, the ad is stored in
 * BidExecutorCacheManager under its code seat id. The network then gets the scaled bid price and a
 * BidWithNotify that expires after a fixed time. Either outcome is also passed to the base class
 * bidding tracking.
 */
package com.tornetra.inmobi.bidding;

import android.content.Context;

import com.cloud.sdk.commonutil.util.Preconditions;
import com.tornetra.common.base.BaseAd;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.interfacz.IBidWithNotify;
import com.tornetra.common.interfacz.QueryPriceListener;
import com.tornetra.common.manager.BidExecutorCacheManager;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.InMobiBannerAd;
import com.tornetra.inmobi.InMobiInterstitialAd;
import com.tornetra.inmobi.InMobiNativeAd;
import com.tornetra.inmobi.InMobiRewardAd;
import com.tornetra.inmobi.holder.InMobiBidListener;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Inmobi竞价
 */
public class InMobiBidding extends BaseQueryPrice {
    /**
     * Set through setBannerSize before queryPrice so bidBanner can build the banner with that
     * size.
     */
    private int bannerSize;

    public static final int LOAD_TYPE_BIDDING = 1; // 竞价加载
    public static final int LOAD_TYPE_CACHE_HANDLER = 2; // 缓存处理器加载

    @Override
    public void queryPrice(Context context, Network net) {
        AdLogUtil.Log().d("inmobi", "inmobi --> InMobiBidding --> netWork = " + net);
        // A missing context or network fails the query right away, and bidding tracking does not
        // start.
        if (null != net && null != context) {
            trackingBiddingStart();
            // 按广告类型发起竞价：1 原生，2 横幅，3 插屏，5 激励
            switch (net.getAdt()) {
                case 1:
                    bidNative(context, net);
                    break;
                case 2:
                    bidBanner(context, net);
                    break;
                case 3:
                    bidInterstitial(context, net);
                    break;
                case 5:
                    bidReward(context, net);
                    break;
                default:
                    break;
            }
        } else if (null != mQueryPriceListener) {
            mQueryPriceListener.onQueryPriceFailed();
        }
    }

    @Override
    public void setBannerSize(int size) {
        bannerSize = size;
    }

    private void bidBanner(Context context, Network net) {
        InMobiBannerAd bannerAd = new InMobiBannerAd(context, net, bannerSize);
        bannerAd.setInMobiBidListener(new InnerInMobiBidListener(net, bannerAd, mQueryPriceListener, this));
        bannerAd.setLoadType(LOAD_TYPE_BIDDING);
        bannerAd.loadWithBid();
    }

    private void bidNative(Context context, Network net) {
        InMobiNativeAd nativeAd = new InMobiNativeAd(context, net, net.getAdt());
        nativeAd.setInMobiBidListener(new InnerInMobiBidListener(net, nativeAd, mQueryPriceListener, this));
        nativeAd.setBidLoad(true);
        nativeAd.loadAd();
    }

    private void bidInterstitial(Context context, Network net) {
        InMobiInterstitialAd interstitialAd = new InMobiInterstitialAd(context, net);
        interstitialAd.setInMobiBidListener(new InnerInMobiBidListener(net, interstitialAd, mQueryPriceListener, this));
        interstitialAd.setLoadType(LOAD_TYPE_BIDDING);
        interstitialAd.loadWithBid();
    }

    /**
     * Same pattern as the other bid methods: the listener and the bidding load type must be set
     * before loadWithBid, since the fetch callbacks read both.
     */
    private void bidReward(Context context, Network net) {
        InMobiRewardAd rewardAd = new InMobiRewardAd(context, net);
        rewardAd.setInMobiBidListener(new InnerInMobiBidListener(net, rewardAd, mQueryPriceListener, this));
        rewardAd.setLoadType(LOAD_TYPE_BIDDING);
        rewardAd.loadWithBid();
    }

    /**
     * Holds the network, listener and bidding object weakly, so a callback that fires after they
     * are released does nothing for them. The ad is held strongly so it can be cached or
     * destroyed.
     */
    private static class InnerInMobiBidListener implements InMobiBidListener {
        private final WeakReference<Network> networkRef;
        private final WeakReference<InMobiBidding> biddingRef;
        private final WeakReference<QueryPriceListener> listenerRef;
        private final BaseAd ad;

        private InnerInMobiBidListener(Network net, BaseAd baseAd, QueryPriceListener listener, InMobiBidding bidding) {
            this.networkRef = new WeakReference<>(net);
            this.ad = baseAd;
            this.listenerRef = new WeakReference<>(listener);
            this.biddingRef = new WeakReference<>(bidding);
        }

        @Override
        public void onAdFetchFailed(Object inMobiAd, InMobiAdRequestStatus inMobiAdRequestStatus) {
            // SDK callbacks are moved to the main thread before the listener, the ad or the
            // tracking is touched.
            Preconditions.runOnMainThread(() -> {
                if (null != listenerRef.get() && null != ad) {
                    AdLogUtil.Log().e("inmobi", "InMobi 竞价失败 ----> 将结果回调给竞价中心处理 status = " + inMobiAdRequestStatus.getMessage());
                    listenerRef.get().onQueryPriceFailed();
                    // A failed bid leaves no use for the ad, so it is destroyed after the failure
                    // is reported.
                    ad.destroyAd();
                }
                if (biddingRef.get() != null) {
                    // The ordinal of the InMobi status code is used as the numeric error id for
                    // tracking.
                    biddingRef.get().trackBiddingResult(false, 0, inMobiAdRequestStatus.getStatusCode().ordinal(), inMobiAdRequestStatus.getMessage());
                }
            });
        }

        @Override
        public void onAdFetchSuccessful(Object inMobiAd, AdMetaInfo adMetaInfo) {
            Preconditions.runOnMainThread(() -> {
                if (null != listenerRef.get() && null != networkRef.get() && null != ad) {
                    //缓存广告
                    Network net = networkRef.get();
                    // The loaded ad is cached under the code seat id so a later load for the same
                    // network can reuse the object that won the bid.
                    BidExecutorCacheManager.getInstance().saveBidData(net != null ? net.getCodeSeatId() : "", ad);

                    // The bid is multiplied by 100; for example a bid of 0.75 is stored as a price
                    // of 75.
                    networkRef.get().setPrice(adMetaInfo.getBid() * 100);
                    AdLogUtil.Log().e("inmobi", "InMobi onAdFetchSuccessful bid = " + networkRef.get().getPrice());
                    // Marks the network as carrying a bid that has an age.
                    networkRef.get().setBidInfo(new BidWithNotify());
                    List<Network> list = new ArrayList<>();
                    list.add(networkRef.get());
                    // The result is delivered as a one-element list holding this network.
                    listenerRef.get().onQueryPriceSuccess(list);
                }
                if (biddingRef.get() != null) {
                    // Tracking uses the same scaled price as the network, so 0.75 is tracked as
                    // 75.
                    biddingRef.get().trackBiddingResult(true, adMetaInfo.getBid() * 100, 0, "");
                }
            });
        }
    }

    /**
     * Gives InMobi bids a timestamp only: there is no payload, and win or loss notices do nothing.
     */
    private static class BidWithNotify implements IBidWithNotify {
        private final long createdAt = System.currentTimeMillis();

        @Override
        public String getPayload() {
            return null;
        }

        @Override
        public void notifyWin() {

        }

        @Override
        public void notifyLoss() {

        }

        @Override
        public boolean isExpired() {
            // Math.abs makes a clock set backwards also count as elapsed time, so the bid expires
            // once the gap in either direction passes BID_PRICE_CACHE_TIME.
            return Math.abs(System.currentTimeMillis() - createdAt) > ComConstants.BID_PRICE_CACHE_TIME;
        }
    }

    /**
     * Routes a bid outcome to the base class tracking; the price is used only on success, and the
     * error id and message only on failure.
     */
    private void trackBiddingResult(boolean isSuccess, double price, int errorId, String errorMsg) {
        if (isSuccess) {
            trackingBiddingSuccess(price);
        } else {
            trackingBiddingFailed(errorId, errorMsg);
        }
    }

}
