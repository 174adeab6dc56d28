package com.transsion.gamead.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.transsion.gamead.proguard.AdLogger;

/**
 * What the reward and reward-interstitial ads share: load state, retry counters, the context they
 * load with and the network receiver the load commands register. When the network comes back
 * (ConnectivityReceiver) a load that failed and is not stopped starts again.
 */
public abstract class GameAdEngine {
    public volatile boolean loading;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int retryCount;
    public int failCount;
    public int reloadCount;
    public boolean stopped;
    public Context context;
    public BroadcastReceiver networkReceiver;

    public abstract boolean isLoaded();

    public abstract void startLoad();

    public static void onNetworkConnected(GameAdEngine engine) {
        if (engine.failCount > 0 && !engine.loading && !engine.stopped && !engine.isLoaded() && engine.context != null) {
            AdLogger.debug("GAD_Process", "Network is back, load the ad again.");
            engine.reloadCount++;
            engine.startLoad();
        }
    }
}
