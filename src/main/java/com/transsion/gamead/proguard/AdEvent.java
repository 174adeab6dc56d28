package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamecore.util.EncryptSP;

public final class AdEvent extends ActionBundle {
    /**
     * initComplete event. Building it increments the persisted init_time counter, so a stored 4
     * becomes 5 and is reported.
     */
    public AdEvent(long j, int firstLaunch, boolean z, long adSourceConsumeTime) {
        this.bundle.putString("target", "gamead");
        this.bundle.putInt("version_type", 1);
        this.bundle.putString("action", "initComplete");
        this.bundle.putInt("firstLaunch", firstLaunch);
        this.bundle.putLong("consume", j);
        int i2 = EncryptSP.getInt("init_time", 0) + 1;
        EncryptSP.putInt("init_time", i2);
        this.bundle.putInt("initCompleteTime", i2);
        this.bundle.putLong("adSourceConsumeTime", adSourceConsumeTime);
        // SDK time is the total minus the ad source time, e.g. 900 - 600 = 300.
        this.bundle.putLong("sdkConsumeTime", j - adSourceConsumeTime);
        int adSource = AdConfigHelper.getAdSource();
        // For ad source 3, initResult is always true whatever z holds.
        if (adSource == 3) {
            this.bundle.putBoolean("initResult", true);
        } else {
            this.bundle.putBoolean("initResult", z);
        }
        this.bundle.putInt("adSourceType", adSource);
        this.bundle.putInt("preloadHsState", EncryptSP.getInt("preload_hs", -401));
        this.bundle.putInt("configFrom", AdConfigHelper.configFrom);
    }

    /**
     * The overloads differ only by parameter types, so the argument types pick the action:
     * adSourceInit here, preloadHs and adSourceStart below.
     */
    public AdEvent(long j, int i, int i2, int i3) {
        this.bundle.putString("target", "gamead");
        this.bundle.putInt("version_type", 1);
        this.bundle.putString("action", "adSourceInit");
        this.bundle.putLong("consume", j);
        this.bundle.putInt("initTimes", i2);
        this.bundle.putInt("adSourceType", i);
        this.bundle.putInt("result", i3);
    }

    public AdEvent(int i, long j, String str) {
        this.bundle.putString("target", "gamead");
        this.bundle.putInt("version_type", 1);
        this.bundle.putString("action", "preloadHs");
        this.bundle.putLong("consume", j);
        this.bundle.putInt("result", i);
        this.bundle.putString("message", str);
    }

    public AdEvent(int i) {
        this.bundle.putString("target", "gamead");
        this.bundle.putInt("version_type", 1);
        this.bundle.putString("action", "adSourceStart");
        this.bundle.putInt("adSourceType", i);
    }
}
