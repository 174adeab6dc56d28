package com.transsion.gamecore.util;

import android.content.Context;

/** Screen measures. */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    /** The system status bar height in pixels, 0 when the system does not define it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
