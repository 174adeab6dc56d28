package com.transsion.gamead.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.BannerEvent;

/**
 * Base of a source's banner (hs, AdMob, TopOn): the container it is added to, the banner unit, load
 * state, the listener and the unit's events (eventFactory); the source reports load, show and
 * close through onLoaded, onLoadFailed, onShown and onClosed. A failed hs load may retry (up to
 * MAX_RETRY times, 2 s, 4 s, 8 s apart) before the listener hears it.
 */
public abstract class BaseBanner {
    public static final int MAX_RETRY = 3;
    public ViewGroup container;
    public final String adUnitId = AdUnitConfig.getBannerUnitId();
    public volatile boolean isLoading;
    public volatile boolean loaded;
    public GameAdBannerListener listener;
    public final BannerEvent eventFactory = new BannerEvent(adUnitId);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int retryCount;

    public abstract void loadBanner(Activity activity, int expandType);

    public abstract void reloadBanner();

    public abstract void destroy();

    public abstract void clearListeners();

    public abstract ViewGroup getBannerView();

    public abstract String getSourceName();

    public void onLoaded() {
        isLoading = false;
        GameAnalytics.tracker(eventFactory.loadResult(true).params);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void onLoadFailed(int code, String msg) {
        isLoading = false;
        AdLogger.error("GAD_Banner", "Banner load fail by " + getSourceName() + ", code = " + code + ", message = " + msg);
        GameAnalytics.tracker(eventFactory.loadFailed(code).params);
        if (listener != null) {
            listener.onAdFailedToLoad(code, msg);
        }
    }

    public void onShown(String adSourceId) {
        GameAnalytics.tracker(eventFactory.shown(adSourceId, "").params);
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    public void onClosed() {
        GameAnalytics.tracker(eventFactory.closed().params);
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public void retryLoad(int code, String msg, GameAdBannerListener listener) {
        if (retryCount >= MAX_RETRY) {
            retryCount = 0;
            if (listener != null) {
                listener.onAdFailedToLoad(code, msg);
            }
            return;
        }
        long delay = 2000L << retryCount++;
        AdLogger.debug("GAD_Banner", "Retry load hs banner in " + delay + " ms.");
        handler.postDelayed(this::reloadBanner, delay);
    }
}
