package com.transsion.gamead;

/** Events of a banner: loaded, failed, opened (clicked), impression and closed. */
public interface GameAdBannerListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);

    void onAdOpened();

    void onAdImpression();

    void onAdClosed();
}
