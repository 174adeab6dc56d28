package com.transsion.gamead.proguard;

import android.content.Context;

/** Events of the float ball view: shown, dismissed, tapped. */
public interface FloatBallEventListener {
    void onShown();

    void onDismiss();

    void onClick(Context context);
}
