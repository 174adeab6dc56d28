package com.tornetra.common.base;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.bean.Network;

/**
 * A full-screen ad adapter: load = init the network ad, then request it; show hands the
 * activity to the network.
 */
public abstract class BaseInterstitial extends BaseAd {
    public BaseInterstitial(Context context, Network network) {
        super(context, network);
    }

    protected abstract void initInterstitial();

    protected abstract void onInterstitialStartLoad();

    protected abstract void onInterstitialShow(Activity activity);

    public abstract boolean isLoaded();

    @Override
    protected void startLoad() {
        initInterstitial();
        onInterstitialStartLoad();
    }

    public void show(Activity activity) {
        logTriggerShow(null);
        onInterstitialShow(activity);
    }
}
