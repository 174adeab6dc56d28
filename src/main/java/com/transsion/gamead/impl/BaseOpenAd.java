package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.transsion.gamead.OnOpenAppLoadListener;
import com.transsion.gamead.OnOpenAppShowListener;
import com.transsion.gamead.OpenAppAdManager;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.TrackingBundle;

/**
 * Base of an ad source's app-open ad: its unit, load state, the unit's events (openTracker) and
 * the retry of a failed load (handleLoadError: up to MAX_RETRY times, 2 s, 4 s, 8 s apart, then the
 * error goes to the load listener). Results reach the listeners kept by OpenAppAdManager.
 * start(scene) remembers the scene, so the reload after a dismiss uses it again.
 */
public abstract class BaseOpenAd {
    public static final int MAX_RETRY = 3;
    public final String adUnitId;
    public Context context;
    public volatile boolean loading;
    public volatile boolean loaded;
    public final TrackingBundle openTracker;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int retryCount;
    public int errorCount;
    public boolean retryScheduled;
    public int lastScene;

    protected BaseOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        openTracker = new OpenTracker(adUnitId);
    }

    public abstract boolean isLoaded();

    public abstract void load(int scene);

    public abstract void show(Activity activity);

    /** The entry of a load: remembers the scene for later reloads, then loads. */
    public void start(int scene) {
        lastScene = scene;
        load(scene);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loading = false;
        loaded = false;
        retryScheduled = false;
    }

    public void handleLoadError(int code, String msg) {
        errorCount++;
        if (retryCount >= MAX_RETRY) {
            retryCount = 0;
            retryScheduled = false;
            OpenAppAdManager.getInstance().notifyError(code, msg);
            return;
        }
        long delay = 2000L << retryCount++;
        retryScheduled = true;
        AdLogger.debug("GAD_Open", "Retry load open ad in " + delay + " ms.");
        handler.postDelayed(() -> {
            retryScheduled = false;
            load(lastScene);
        }, delay);
    }

    public static void notifyLoaded() {
        OnOpenAppLoadListener listener = OpenAppAdManager.getInstance().loadListener;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public static void notifyShowFailed(int code, String msg) {
        OnOpenAppShowListener listener = OpenAppAdManager.getInstance().showListener;
        if (listener != null) {
            listener.onAdError(code, msg);
        }
    }

    /** Events of the app-open unit (target "openApp"). */
    static final class OpenTracker extends TrackingBundle {
        OpenTracker(String unitId) {
            params.putString("target", "openApp");
            params.putString("value", unitId);
        }
    }
}
