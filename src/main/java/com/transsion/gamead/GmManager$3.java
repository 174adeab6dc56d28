/*
 * Runnable posted on the manager's handler that starts Tornetra's TAdManager with the manager's
 * app id, test-device and debug flags, and registers a CloudCompleteCallback carrying this
 * runnable and the time measured just before init.
 */
package com.transsion.gamead;

import com.tornetra.mediation.config.TAdManager;
import com.transsion.gamead.proguard.AdLogger;

class GmManager$3
        implements Runnable {
    final GameAdManager this$0;

    GmManager$3(GameAdManager manager) {
        this$0 = manager;
    }

    @Override
    public void run() {
        AdLogger.info("GAD_Info", "Init tornetra sdk, the appid = " + this$0.appId);
        if (this$0.testMode)
            AdLogger.warn("GAD_Info", "Tornetra work in test device mode.");
        final long start = System.currentTimeMillis();
        TAdManager.init(this$0.application, (new TAdManager.AdConfigBuilder()).setAppId(this$0.appId).testDevice(this$0.testMode).setDebug(this$0.debuggable).setCloudCompleteListener(new CloudCompleteCallback(this, start)).build());
    }
}
