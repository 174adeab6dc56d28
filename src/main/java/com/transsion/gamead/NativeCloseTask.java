/*
 * Runnable that logs the close request and closes the NativeAdChannel singleton only when native
 * ads are enabled.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.AdLogger;

class NativeCloseTask
        implements Runnable {
    final AdRequestManager manager;

    NativeCloseTask(AdRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AdLogger.info("GAD_Native", "User want to closed native ad.");
        if (AdRequestManager.isNativeEnabled()) {
            NativeAdChannel.getInstance().close();
        }
    }
}
