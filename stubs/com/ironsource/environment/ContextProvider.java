/* Stand-in for IronSource's context provider (not served): the activity the SDK holds. */
package com.ironsource.environment;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ContextProvider {
    private static final ContextProvider INSTANCE = new ContextProvider();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public void updateActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getCurrentActiveActivity() {
        return activity.get();
    }
}
