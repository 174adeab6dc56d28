package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamecore.util.EncryptSP;

public final class AdEvent extends ActionBundle {
    /**
     * initComplete event. Building it increments the persisted init_time counter, so a stored 4
     * becomes 5 and is reported.
     */
    public AdEvent(long j, int firstLaunch, boolean z, long adSourceConsumeTime) {
        this.params.putString("target", "gamead");
        this.params.putInt("version_type", 1);
        this.params.putString("action", "initComplete");
        this.params.putInt("firstLaunch", firstLaunch);
        this.params.putLong("consume", j);
        int i2 = EncryptSP.getInt("init_time", 0) + 1;
        EncryptSP.putInt("init_time", i2);
        this.params.putInt("initCompleteTime", i2);
        this.params.putLong("adSourceConsumeTime", adSourceConsumeTime);
        // SDK time is the total minus the ad source time, e.g. 900 - 600 = 300.
        this.params.putLong("sdkConsumeTime", j - adSourceConsumeTime);
        int adSource = AdConfigHelper.getAdSource();
        // For ad source 3, initResult is always true whatever z holds.
        if (adSource == 3) {
            this.params.putBoolean("initResult", true);
        } else {
            this.params.putBoolean("initResult", z);
        }
        this.params.putInt("adSourceType", adSource);
        this.params.putInt("preloadHsState", EncryptSP.getInt("preload_hs", -401));
        this.params.putInt("configFrom", AdConfigHelper.useDefaultSource);
    }

    /**
     * The overloads differ only by parameter types, so the argument types pick the action:
     * adSourceInit here, preloadHs and adSourceStart below.
     */
    public AdEvent(long j, int i, int i2, int i3) {
        this.params.putString("target", "gamead");
        this.params.putInt("version_type", 1);
        this.params.putString("action", "adSourceInit");
        this.params.putLong("consume", j);
        this.params.putInt("initTimes", i2);
        this.params.putInt("adSourceType", i);
        this.params.putInt("result", i3);
    }

    public AdEvent(int i, long j, String str) {
        this.params.putString("target", "gamead");
        this.params.putInt("version_type", 1);
        this.params.putString("action", "preloadHs");
        this.params.putLong("consume", j);
        this.params.putInt("result", i);
        this.params.putString("message", str);
    }

    public AdEvent(int i) {
        this.params.putString("target", "gamead");
        this.params.putInt("version_type", 1);
        this.params.putString("action", "adSourceStart");
        this.params.putInt("adSourceType", i);
    }
}
