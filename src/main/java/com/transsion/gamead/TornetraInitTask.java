/*
 * Runnable posted on the manager's handler that starts Tornetra's TAdManager with the manager's
 * app id, test-device and debug flags, and registers a CloudCompleteCallback carrying this
 * runnable and the time measured just before init.
 */
package com.transsion.gamead;

import com.tornetra.mediation.config.TAdManager;
import com.transsion.gamead.proguard.AdLogger;

class TornetraInitTask
        implements Runnable {
    final GameAdManager manager;

    TornetraInitTask(GameAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AdLogger.info("GAD_Info", "Init tornetra sdk, the appid = " + manager.appId);
        if (manager.testMode)
            AdLogger.warn("GAD_Info", "Tornetra work in test device mode.");
        final long start = System.currentTimeMillis();
        TAdManager.init(manager.application, (new TAdManager.AdConfigBuilder()).setAppId(manager.appId).testDevice(manager.testMode).setDebug(manager.debuggable).setCloudCompleteListener(new CloudCompleteCallback(this, start)).build());
    }
}
