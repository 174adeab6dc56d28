package com.tornetra.mediation.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.IBaseAdSummary;

/**
 * A banner of a code seat as a view: the network banner that loads is put inside it and shown.
 * The banner type picks the size (0: 320x50, 1: 320x90, 2: 320x250); the ad size is the size
 * used while no banner type is set.
 */
public class TBannerView extends FrameLayout {
    private final Loader mLoader;
    private int mAdSize;
    private int mBannerType = -1;

    public TBannerView(Context context) {
        super(context);
        mLoader = new Loader(context);
    }

    public void setAdSize(int adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mLoader.mCodeSeatId = adUnitId;
    }

    public void setBannerType(int bannerType) {
        mBannerType = bannerType;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        mLoader.setRequestBody(requestBody);
    }

    public void loadAd() {
        mLoader.loadAd();
    }

    public void destroy() {
        mLoader.destroy();
        removeAllViews();
    }

    /** Loads this view's banners; a loaded banner replaces the one shown. */
    private final class Loader extends TBaseAd<BaseBanner> {
        Loader(Context context) {
            super(context, null, BaseBanner.class);
        }

        @Override
        protected BaseBanner create(IBaseAdSummary summary, Network network) {
            return summary.getBanner(mContext, network, mBannerType >= 0 ? mBannerType : mAdSize, network.getTimeout());
        }

        @Override
        protected void onQueryPrice(BaseQueryPrice queryPrice) {
            queryPrice.setBannerSize(mBannerType >= 0 ? mBannerType : mAdSize);
        }

        @Override
        protected void onAdLoaded(BaseBanner ad) {
            super.onAdLoaded(ad);
            // Put in place and shown after the load success has been told, as a banner's impression
            // (on attach for some networks) follows its load.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (hasAd()) {
                    removeAllViews();
                    View view = ad.getBannerView();
                    if (view != null) {
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    }
                    ad.show();
                }
            });
        }
    }
}
