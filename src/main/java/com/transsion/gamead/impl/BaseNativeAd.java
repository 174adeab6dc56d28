package com.transsion.gamead.impl;

import android.os.Handler;
import android.os.Looper;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.RuntimeFlags;

/**
 * Base of an ad source's native ad: load state (loadState 1 while a loaded ad waits to be shown),
 * the listeners, and the retry of a failed load (up to MAX_RETRY times, 2 s, 4 s, 8 s apart) before
 * the load listener hears the failure.
 */
public abstract class BaseNativeAd {
    public static final int MAX_RETRY = 3;
    public volatile boolean loading;
    public volatile int loadState;
    public GameAdLoadListener loadListener;
    public GameAdShowListener showListener;
    public int retryCount;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Requests a new ad. */
    public abstract void reload();

    public void markLoaded() {
        loadState = 1;
    }

    public void onLoadFailed(int code, String msg) {
        loading = false;
        loadState = 0;
        if (RuntimeFlags.INSTANCE.retryEnabled && retryCount < MAX_RETRY) {
            long delay = 2000L << retryCount++;
            AdLogger.debug("GAD_Native", "Retry load native ad in " + delay + " ms.");
            handler.postDelayed(this::reload, delay);
        } else {
            retryCount = 0;
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(code, msg);
            }
        }
    }
}
