package com.transsion.gamead.impl;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.InterstitialEvent;

/**
 * Base of the AdMob and hs interstitials, which word their state as loaded/shown: isReady and
 * isShowing answer through isLoaded and isShown, a subclass tears down in destroy(), and release()
 * leads there. Failed loads retry with a doubling delay (retryDelay).
 */
public abstract class InterstitialLoader extends BaseInterstitial {
    public volatile boolean loading;
    public volatile boolean loaded;
    public long retryDelay;

    public abstract boolean isLoaded();

    public abstract boolean isShown();

    @Override
    public final boolean isReady() {
        return isLoaded();
    }

    @Override
    public final boolean isShowing() {
        return isShown();
    }

    @Override
    public abstract void destroy();

    @Override
    public final void release() {
        handler.removeCallbacksAndMessages(null);
        destroy();
    }

    @Override
    public void retryLoad(int code, String message, GameAdLoadListener listener) {
        if (retryCount >= MAX_RETRY) {
            retryCount = 0;
            retryDelay = 0;
            retrying = false;
            onRetryExhausted(code, message, listener);
            return;
        }
        retryCount++;
        retrying = true;
        retryDelay = retryDelay == 0 ? 2000 : retryDelay * 2;
        AdLogger.debug("GAD_Interstitial", "Retry load interstitial in " + retryDelay + " ms, code = " + code);
        handler.postDelayed(this::load, retryDelay);
    }
}
