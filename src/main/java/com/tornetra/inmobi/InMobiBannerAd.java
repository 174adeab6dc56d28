/*
 * Adapts an InMobi banner to BaseBanner. getBanner builds the banner lazily and wires its
 * listener. onBannerLoad starts the SDK and then either preloads (bidding type) or loads. The
 * fetch callbacks reach the bid listener only in bidding mode and switch the type to
 * cache-handler, so the next load call loads the fetched ad.
 */
package com.tornetra.inmobi;

import android.content.Context;
import android.view.View;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.bidding.InMobiBidding;
import com.tornetra.inmobi.check.ExistsCheck;
import com.tornetra.inmobi.holder.InMobiBidListener;

import java.util.Map;

/**
 * InMobi banner. Like the interstitial, loadType 1 preloads to fetch the bid (which goes to the
 * bid listener and turns the type to 2), and 2 loads the fetched ad; a plain load (3) loads at
 * once.
 */
public class InMobiBannerAd extends BaseBanner {
    private final int bannerSize;
    private InMobiBanner banner;
    private InMobiBidListener bidListener;
    /**
     * Any value other than the bidding type makes onBannerLoad call load(); the default is one
     * such value.
     */
    private int loadType = 3;

    public InMobiBannerAd(Context context, Network network, int bannerSize) {
        super(context, network);
        this.bannerSize = bannerSize;
    }

    public void setInMobiBidListener(InMobiBidListener bidListener) {
        this.bidListener = bidListener;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /** Bid entry point: the same path as a load, with the step chosen by loadType. */
    public void loadWithBid() {
        // getBanner must run first: if banner is still null, the init callback fails the load with
        // codeSeatId Exception.
        getBanner();
        onBannerLoad();
    }

    @Override
    protected View getBanner() {
        Context context = mContext == null ? null : mContext.get();
        // Repeated calls reuse one banner and its listener; a missing context or network returns
        // the current field, possibly null.
        if (banner != null || context == null || mNetwork == null) {
            return banner;
        }
        long placementId;
        // A code seat id that is not a number leaves banner null, which onBannerLoad later reports
        // as a load failure.
        try {
            placementId = Long.parseLong(mNetwork.getCodeSeatId());
        } catch (Exception e) {
            return null;
        }
        banner = new InMobiBanner(context, placementId);
        // Size codes as the other banners: 0 gives 320x50, 1 and 3 give 320x90, 2 gives 300x250.
        if (bannerSize == 2) {
            banner.setBannerSize(300, 250);
        } else if (bannerSize == 1 || bannerSize == 3) {
            banner.setBannerSize(320, 90);
        } else {
            banner.setBannerSize(320, 50);
        }
        banner.setListener(new BannerAdEventListener() {
            @Override
            public void onAdFetchSuccessful(InMobiBanner ad, AdMetaInfo info) {
                // Switching to the cache-handler type before notifying means only the first fetch
                // result reaches the bid listener. It also means the following load call takes the
                // load() branch.
                if (null != bidListener && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                    setLoadType(InMobiBidding.LOAD_TYPE_CACHE_HANDLER);
                    bidListener.onAdFetchSuccessful(ad, info);
                }
            }

            @Override
            public void onAdFetchFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
                if (null != bidListener && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                    setLoadType(InMobiBidding.LOAD_TYPE_CACHE_HANDLER);
                    bidListener.onAdFetchFailed(ad, status);
                }
            }

            @Override
            public void onAdLoadSucceeded(InMobiBanner ad, AdMetaInfo info) {
                AdLogUtil.Log().d("inmobi", "InMobiBannerAd --> onAdLoadSucceeded " + getLogString());
                adLoaded();
            }

            @Override
            public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
                // Every InMobi load failure maps to code 30003 with InMobi's own message.
                adFailedToLoad(new TAdErrorCode(30003, status.getMessage()));
            }

            @Override
            public void onAdImpression(InMobiBanner ad) {
                adImpression(null);
            }

            @Override
            public void onAdClicked(InMobiBanner ad, Map<Object, Object> params) {
                adClicked(null);
            }
        });
        return banner;
    }

    @Override
    protected void onBannerLoad() {
        if (mNetwork == null || mContext == null || mContext.get() == null) {
            adFailedToLoad(new TAdErrorCode(30003, "network or context is null"));
            return;
        }
        // Every branch runs inside the init callback, so nothing is fetched until the SDK answers;
        // a non-null error fails the load.
        ExistsCheck.initInmobi(mContext.get(), mNetwork.getApplicationId(), error -> {
            if (null != error) {
                adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            } else if (null == banner) {
                adFailedToLoad(new TAdErrorCode(30003, "codeSeatId Exception"));
            } else if (loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                banner.getPreloadManager().preload();
            } else {
                banner.getPreloadManager().load();
                // The network's bid info is cleared once load() starts; the preload branch keeps
                // it.
                mNetwork.setBidInfo(null);
            }
        });
    }

    @Override
    protected void showBanner() {
        if (banner != null) {
            // Showing only makes the view visible; placing it is left to the caller, as
            // TBannerView does.
            banner.setVisibility(View.VISIBLE);
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
        }
    }

    @Override
    protected void onBannerDestroy() {
        if (banner != null) {
            banner.destroy();
            // Clearing the field lets getBanner build a new banner; until then, showBanner reports
            // a show error.
            banner = null;
        }
    }
}
