package com.transsion.gamead;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.transsion.gamead.proguard.AdLogger;

/**
 * AdMob's init callback. It records the AdMob init (result and time taken, event adSourceInit),
 * then meets SdkSetupTask on the static initFlag: whichever of the two finishes second completes
 * the init and sends 200.
 */
final class AdMobInitCallback implements OnInitializationCompleteListener {
    private final GameAdManager manager;
    private final long start;

    AdMobInitCallback(GameAdManager manager, long start) {
        this.manager = manager;
        this.start = start;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        long elapsed = System.currentTimeMillis() - start;
        AdLogger.info("GAD_Info", "Admob init complete, consume = " + elapsed);
        GameAdManager.onAdSourceReady(manager, elapsed, true, 2);
    }
}
