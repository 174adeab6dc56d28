/*
 * Measures the time from startTime to the cloud completion and stores the result code under
 * preload_hs, which AdEvent's initComplete form reports as preloadHsState. It then sends a
 * preloadHs AdEvent. For code 0 the message is replaced with "Successful". Example: a start of
 * 1000 and completion at 1350 give consume 350.
 */
package com.transsion.gamead.proguard;

import com.tornetra.mediation.config.TAdManager;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.util.EncryptSP;

public final class PreloadCloudListener implements TAdManager.OnCloudCompleteListener {
    public final long startTime;

    public PreloadCloudListener(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final void onCloudComplete(int code, String message) {
        long consume = System.currentTimeMillis() - this.startTime;
        EncryptSP.putInt("preload_hs", code);
        if (code == 0) {
            AdLogger.debug("GAD_Info", "On preload tornetra cloud data successful.");
            message = "Successful";
        } else {
            AdLogger.error("GAD_Info", "On preload tornetra cloud data fail, the error code = " + code + ",error message = " + message);
        }
        GameAnalytics.tracker(new AdEvent(code, consume, message).params);
    }
}
