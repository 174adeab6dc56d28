package com.transsion.gamead.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.InterstitialAdApi;
import com.transsion.gamead.proguard.InterstitialEvent;

/**
 * Base of an ad source's interstitial: load state, the analytics events of the interstitial unit
 * and the retry of a failed load (up to MAX_RETRY times, 2 s, 4 s, 8 s apart, then
 * onRetryExhausted). destroy() stops retries and releases the source's ad.
 */
public abstract class BaseInterstitial implements InterstitialAdApi {
    public static final int MAX_RETRY = 3;
    /** loadSource of a load the user asked for, and of one the SDK started after a close. */
    public static final int USER_LOAD = 1, AUTO_LOAD = 2;

    public Context context;
    public volatile boolean isLoading;
    public volatile boolean isLoaded;
    public volatile boolean showing;
    public int loadSource = USER_LOAD;
    public final int autoLoadSource = AUTO_LOAD;
    public final InterstitialEvent events = new InterstitialEvent();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int retryCount;
    public int retryIndex;
    public boolean retrying;

    public abstract void onRetryExhausted(int code, String message, GameAdLoadListener listener);

    /** Frees the source's ad and listeners. */
    public abstract void release();

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        retrying = false;
        release();
    }

    /** Loads again after a back-off, or gives up through onRetryExhausted. */
    public void retryLoad(int code, String message, GameAdLoadListener listener) {
        if (retryCount >= MAX_RETRY) {
            retryCount = 0;
            retryIndex = 0;
            retrying = false;
            onRetryExhausted(code, message, listener);
            return;
        }
        retryCount++;
        retrying = true;
        long delay = 2000L << retryIndex++;
        AdLogger.debug("GAD_Interstitial", "Retry load interstitial in " + delay + " ms, code = " + code);
        handler.postDelayed(this::load, delay);
    }
}
