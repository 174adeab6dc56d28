package com.transsion.gamead;

/** Events of a shown full-screen ad, on the main thread. */
public interface GameAdShowListener {
    void onShow();

    void onClick();

    void onClose();

    void onShowFailed(int code, String message);

    void onAdImpression();
}
