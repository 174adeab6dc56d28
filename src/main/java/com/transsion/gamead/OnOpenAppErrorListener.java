package com.transsion.gamead;

/** Told when an app-open ad request fails. */
public interface OnOpenAppErrorListener {
    void onAdError(int code, String message);
}
