package com.transsion.gamead;

import com.tornetra.mediation.config.TAdManager;
import com.transsion.gamead.proguard.AdLogger;

/**
 * The hs (source 1) mediation's cloud callback: records the result and time taken (event
 * adSourceInit), then meets SdkSetupTask on initFlag like AdMobInitCallback does.
 */
final class CloudCompleteCallback implements TAdManager.OnCloudCompleteListener {
    private final TornetraInitTask task;
    private final long start;

    CloudCompleteCallback(TornetraInitTask task, long start) {
        this.task = task;
        this.start = start;
    }

    @Override
    public void onCloudComplete(int code, String msg) {
        long elapsed = System.currentTimeMillis() - start;
        AdLogger.info("GAD_Info", "Tornetra cloud complete, code = " + code + ", msg = " + msg + ", consume = " + elapsed);
        GameAdManager.onAdSourceReady(task.manager, elapsed, code == 0, 1);
    }
}
