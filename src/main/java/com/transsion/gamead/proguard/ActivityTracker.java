package com.transsion.gamead.proguard;

import android.app.Activity;

import com.transsion.gamead.GameAdHolder;
import com.transsion.gamead.GameAdManager;

import java.lang.ref.WeakReference;

public abstract class ActivityTracker {
    public static WeakReference<Activity> foregroundActivity;
    public static boolean isSplashActivity;

    /**
     * Each call registers another lifecycle listener.
     */
    public static void init() {
        // Detect whether the Tornetra splash activity is on the classpath.
        try {
            // Only the presence of the class matters; it is never instantiated here.
            Class.forName("com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity");
            isSplashActivity = true;
        } catch (ClassNotFoundException unused) {
            isSplashActivity = false;
        }
        String sdkName = GameAdManager.initError;
        GameAdHolder.instance.application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    }
}
