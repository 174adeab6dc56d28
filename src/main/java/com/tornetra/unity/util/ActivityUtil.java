package com.tornetra.unity.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The activity Unity Ads was started in, held while its ads may need it and released after
 * each show's end.
 */
public class ActivityUtil {
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    public static void holdRef(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    /** Safe to call repeatedly. */
    public static void releaseRef() {
        sActivity = new WeakReference<>(null);
    }
}
