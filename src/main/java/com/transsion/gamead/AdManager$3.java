/*
 * Runnable that logs the close request and closes the NativeAdLoader singleton only when native
 * ads are enabled.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.AdLogger;

class AdManager$3
        implements Runnable {
    final AdSettings this$0;

    AdManager$3(AdSettings settings) {
        this$0 = settings;
    }

    @Override
    public void run() {
        AdLogger.info("GAD_Native", "User want to closed native ad.");
        if (AdSettings.isNativeAdEnabled()) {
            NativeAdLoader.getInstance().close();
        }
    }
}
