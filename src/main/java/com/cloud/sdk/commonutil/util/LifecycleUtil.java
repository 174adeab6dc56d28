package com.cloud.sdk.commonutil.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that was resumed last, for ad networks that need an Activity to load or show.
 */
public final class LifecycleUtil {
    private static WeakReference<Activity> mainActivity = new WeakReference<>(null);
    private static Application tracked;

    private LifecycleUtil() {
    }

    /** Starts tracking the activities of the application; a second call for the same application does nothing. */
    public static synchronized void track(Application app) {
        if (tracked == app) {
            return;
        }
        tracked = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mainActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mainActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mainActivity.get() == activity) {
                    mainActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /** The activity resumed last that is still alive, or null. */
    public static Activity getMainActivity() {
        Activity activity = mainActivity.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
