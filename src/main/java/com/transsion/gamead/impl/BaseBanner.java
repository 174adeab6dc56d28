package com.transsion.gamead.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.BannerEvent;

/**
 * Base of the TopOn banner: the container it is added to, the banner unit (placementId), the
 * listener and the unit's events; the source reports load, show and close through onLoaded,
 * onLoadFailed, onShown and onClosed.
 */
public abstract class BaseBanner {
    public ViewGroup container;
    public final String placementId = AdUnitConfig.getBannerUnitId();
    public volatile boolean isLoading;
    public GameAdBannerListener listener;
    public final BannerEvent events = new BannerEvent(placementId);

    public abstract void load(Activity activity, int expandType);

    public abstract void reload();

    public abstract void destroy();

    public abstract void clearListener();

    public abstract ViewGroup getView();

    public abstract String getName();

    public void onLoaded() {
        isLoading = false;
        GameAnalytics.tracker(events.loadResult(true).params);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void onLoadFailed(int code, String msg) {
        isLoading = false;
        AdLogger.error("GAD_Banner", "Banner load fail by " + getName() + ", code = " + code + ", message = " + msg);
        GameAnalytics.tracker(events.loadFailed(code).params);
        if (listener != null) {
            listener.onAdFailedToLoad(code, msg);
        }
    }

    public void onShown(String adSourceId) {
        GameAnalytics.tracker(events.shown(adSourceId, "").params);
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    public void onClosed() {
        GameAnalytics.tracker(events.closed().params);
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
