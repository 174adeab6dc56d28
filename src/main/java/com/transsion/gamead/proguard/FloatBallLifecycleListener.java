package com.transsion.gamead.proguard;

/** Told when the float ball is shown and dismissed. */
public interface FloatBallLifecycleListener {
    void onShown();

    void onDismiss();
}
