/*
 * Runnable that loads a native ad through the NativeAdChannel singleton with the given listener
 * when native ads are enabled, and otherwise only logs a warning.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.AdLogger;

class NativeLoadTask
        implements Runnable {
    final AdRequestManager manager;
    final GameAdLoadListener loadListener;

    NativeLoadTask(AdRequestManager manager, GameAdLoadListener loadListener) {
        this.manager = manager;
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        if (AdRequestManager.isNativeEnabled()) {
            AdLogger.info("GAD_Native", "Chose chanel to load native ad.");
            NativeAdChannel.getInstance().load(loadListener);
            return;
        } else {
            AdLogger.warn("GAD_Native", "Native ad is closed while call load native.");
            return;
        }
    }
}
