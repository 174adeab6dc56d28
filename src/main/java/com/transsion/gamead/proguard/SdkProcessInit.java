package com.transsion.gamead.proguard;

import android.app.Application;

import java.util.ArrayList;

/**
 * Per-process setup run by init before the config task: it opens the list of float-ball config
 * handlers that FloatBallConfigDelivery delivers the stored and synced config to, adds the float ball's
 * handler to it and lets the float ball follow the app's Activities.
 */
public final class SdkProcessInit {
    public static final SdkProcessInit instance = new SdkProcessInit();
    public Application application;

    private SdkProcessInit() {
    }

    @SuppressWarnings("unchecked")
    public synchronized void init(Application app) {
        application = app;
        AdListHolder holder = AdListRegistry.adList;
        synchronized (holder) {
            if (holder.list == null) {
                holder.list = new ArrayList();
                LifecycleTracker tracker = new LifecycleTracker();
                holder.list.add(new FloatBallConfigHandler(tracker, app));
                app.registerActivityLifecycleCallbacks(new FloatBallActivityListener(tracker));
            }
        }
    }
}
