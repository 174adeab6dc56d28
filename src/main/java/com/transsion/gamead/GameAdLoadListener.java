package com.transsion.gamead;

/** Result of an ad load, on the main thread. */
public interface GameAdLoadListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);
}
