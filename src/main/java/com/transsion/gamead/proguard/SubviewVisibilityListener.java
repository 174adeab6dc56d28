package com.transsion.gamead.proguard;

/** Told when the float ball's H5 panel is shown and dismissed. */
public interface SubviewVisibilityListener {
    void onShow();

    void onDismiss();
}
