package com.transsion.gamead.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.BannerEvent;

/**
 * Base of the AdMob banner: the container, the banner unit, the listener and the unit's events
 * (eventFactory); the source reports through onBannerLoaded, onBannerFailedToLoad and
 * onBannerClosed.
 */
public abstract class BaseAd {
    public ViewGroup container;
    public final String adUnitId = AdUnitConfig.getBannerUnitId();
    public volatile boolean loading;
    public GameAdBannerListener listener;
    public final BannerEvent eventFactory = new BannerEvent(adUnitId);

    public abstract void loadBanner(Activity activity, int expandType);

    public abstract void load();

    public abstract void destroy();

    public abstract void clearListeners();

    public abstract ViewGroup getAdContainer();

    public abstract String getSourceName();

    public void onBannerLoaded() {
        loading = false;
        GameAnalytics.tracker(eventFactory.loadResult(true).params);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void onBannerFailedToLoad(int code, String msg) {
        loading = false;
        AdLogger.error("GAD_Banner", "Banner load fail by " + getSourceName() + ", code = " + code + ", message = " + msg);
        GameAnalytics.tracker(eventFactory.loadFailed(code).params);
        if (listener != null) {
            listener.onAdFailedToLoad(code, msg);
        }
    }

    public void onBannerClosed() {
        GameAnalytics.tracker(eventFactory.closed().params);
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
