package com.transsion.gamead.proguard;

import android.app.Activity;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;

/** An interstitial of one ad source, as AdHelper drives it. */
public interface InterstitialAdApi {
    boolean isReady();

    boolean isShowing();

    void setLoadListener(GameAdLoadListener listener);

    void load();

    void show(Activity activity, GameAdShowListener listener);

    void destroy();
}
