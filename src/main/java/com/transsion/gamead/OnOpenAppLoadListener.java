package com.transsion.gamead;

/** Result of an app-open ad load. */
public interface OnOpenAppLoadListener extends OnOpenAppErrorListener {
    void onAdLoaded();
}
