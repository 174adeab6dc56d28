package com.tornetra.fblibrary.excuter.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler on which the Audience Network adapters start their loads.
 */
public class PlatformUtil {
    public static Handler handler = new Handler(Looper.getMainLooper());
}
