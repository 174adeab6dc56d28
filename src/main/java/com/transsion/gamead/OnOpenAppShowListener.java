package com.transsion.gamead;

/** Events of a shown app-open ad. */
public interface OnOpenAppShowListener extends OnOpenAppErrorListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
