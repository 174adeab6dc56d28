/*
 * Runnable that loads a native ad through the NativeAdChannel singleton with the given listener
 * when native ads are enabled, and otherwise only logs a warning.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.AdLogger;

class AdManager$1
        implements Runnable {
    final AdRequestManager this$0;
    final GameAdLoadListener val$loadListener;

    AdManager$1(AdRequestManager settings, GameAdLoadListener loadListener) {
        this$0 = settings;
        val$loadListener = loadListener;
    }

    @Override
    public void run() {
        if (AdRequestManager.isNativeEnabled()) {
            AdLogger.info("GAD_Native", "Chose chanel to load native ad.");
            NativeAdChannel.getInstance().load(val$loadListener);
            return;
        } else {
            AdLogger.warn("GAD_Native", "Native ad is closed while call load native.");
            return;
        }
    }
}
