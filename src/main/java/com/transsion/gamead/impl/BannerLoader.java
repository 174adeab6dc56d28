package com.transsion.gamead.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.BannerEvent;

/**
 * Base of the hs banner: the container, the banner unit, load state, the listener (loadListener)
 * and the unit's events (tracking); a failed load may retry (up to MAX_RETRY times, 2 s, 4 s, 8 s
 * apart) before the listener hears it.
 */
public abstract class BannerLoader {
    public static final int MAX_RETRY = 3;
    public ViewGroup container;
    public final String adUnitId = AdUnitConfig.getBannerUnitId();
    public volatile boolean loading;
    public volatile boolean loaded;
    public GameAdBannerListener loadListener;
    public final BannerEvent tracking = new BannerEvent(adUnitId);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int retryCount;

    public abstract void loadBanner(Activity activity, int size);

    public abstract void reloadBanner();

    public abstract void destroyBanner();

    public abstract void clearAdListener();

    public abstract ViewGroup getBannerView();

    public abstract String getAdSource();

    public abstract void onLoadFailed(int errorCode, String msg);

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
