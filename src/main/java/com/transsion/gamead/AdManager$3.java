/*
 * Runnable that logs the close request and closes the NativeAdChannel singleton only when native
 * ads are enabled.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.AdLogger;

class AdManager$3
        implements Runnable {
    final AdRequestManager this$0;

    AdManager$3(AdRequestManager settings) {
        this$0 = settings;
    }

    @Override
    public void run() {
        AdLogger.info("GAD_Native", "User want to closed native ad.");
        if (AdRequestManager.isNativeEnabled()) {
            NativeAdChannel.getInstance().close();
        }
    }
}
