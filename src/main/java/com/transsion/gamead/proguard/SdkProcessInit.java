package com.transsion.gamead.proguard;

import android.app.Application;

import java.util.ArrayList;

/**
 * Per-process setup run by init before the config task: it opens the list of float-ball config
 * handlers that ConfigSync$1 delivers the stored and synced config to, with the float ball's handler.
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
                // Waits for the synced float-ball config (ConfigSync$1 from SyncConfigCallback).
                holder.list.add(new FloatBallConfigHandler(new LifecycleTracker(), app));
            }
        }
    }
}
