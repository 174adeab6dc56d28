package com.tornetra.common.base;

import android.content.Context;
import android.view.View;

import com.tornetra.common.bean.Network;

/**
 * A banner adapter: load = make the network's banner view, then request it; the view goes into
 * the host's container and show makes it visible.
 */
public abstract class BaseBanner<T extends View> extends BaseAd {
    private T mBannerView;

    public BaseBanner(Context context, Network network) {
        super(context, network);
    }

    protected abstract T getBanner();

    protected abstract void onBannerLoad();

    protected abstract void onBannerDestroy();

    protected abstract void showBanner();

    @Override
    protected void startLoad() {
        mBannerView = getBanner();
        onBannerLoad();
    }

    /** The network's banner view of the last load. */
    public T getBannerView() {
        return mBannerView;
    }

    public void show() {
        logTriggerShow(null);
        showBanner();
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        onBannerDestroy();
        mBannerView = null;
    }
}
