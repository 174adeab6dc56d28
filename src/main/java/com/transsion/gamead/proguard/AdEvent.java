/*
 * Builds analytics parameter bundles for the ad SDK's own lifecycle. Each constructor fills params
 * with target "gamead", version_type 1 and one action: initComplete, adSourceInit, preloadHs or
 * adSourceStart. Callers pass params to GameAnalytics.tracker, as PreloadCloudListener does with
 * the preloadHs form. Only the initComplete constructor has a side effect, on persisted storage.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamecore.util.EncryptSP;

public final class AdEvent extends ActionBundle {
    public AdEvent(long consume, int firstLaunch, boolean initResult, long adSourceConsumeTime) {
        this.params.putString("target", "gamead");
        this.params.putInt("version_type", 1);
        this.params.putString("action", "initComplete");
        this.params.putInt("firstLaunch", firstLaunch);
        this.params.putLong("consume", consume);
        // Each construction adds one to the persisted init_time counter, whether or not the event
        // is later sent; the first ever gives 1 (default 0 plus 1).
        int initTime = EncryptSP.getInt("init_time", 0) + 1;
        EncryptSP.putInt("init_time", initTime);
        this.params.putInt("initCompleteTime", initTime);
        this.params.putLong("adSourceConsumeTime", adSourceConsumeTime);
        // Example: consume 1200 and adSourceConsumeTime 800 give sdkConsumeTime 400.
        this.params.putLong("sdkConsumeTime", consume - adSourceConsumeTime);
        int adSource = AdConfigHelper.getAdSource();
        // For ad source 3, the reported initResult is true whatever was passed.
        if (adSource == 3) {
            this.params.putBoolean("initResult", true);
        } else {
            this.params.putBoolean("initResult", initResult);
        }
        this.params.putInt("adSourceType", adSource);
        // preload_hs holds the last cloud preload code stored by PreloadCloudListener, or -401
        // when none was stored.
        this.params.putInt("preloadHsState", EncryptSP.getInt("preload_hs", -401));
        this.params.putInt("configFrom", AdConfigHelper.useDefaultSource);
    }

    /**
     * Told apart from the initComplete constructor by its int, int, int parameters; result is
     * reported unchanged.
     */
    public AdEvent(long consume, int adSourceType, int initTimes, int result) {
        this.params.putString("target", "gamead");
        this.params.putInt("version_type", 1);
        this.params.putString("action", "adSourceInit");
        this.params.putLong("consume", consume);
        this.params.putInt("initTimes", initTimes);
        this.params.putInt("adSourceType", adSourceType);
        this.params.putInt("result", result);
    }

    public AdEvent(int result, long consume, String message) {
        this.params.putString("target", "gamead");
        this.params.putInt("version_type", 1);
        this.params.putString("action", "preloadHs");
        this.params.putLong("consume", consume);
        this.params.putInt("result", result);
        this.params.putString("message", message);
    }

    public AdEvent(int adSourceType) {
        this.params.putString("target", "gamead");
        this.params.putInt("version_type", 1);
        this.params.putString("action", "adSourceStart");
        this.params.putInt("adSourceType", adSourceType);
    }
}
