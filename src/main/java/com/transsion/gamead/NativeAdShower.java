/*
 * Shows a native ad as a command. Its run makes sure AdRequestManager has a shared instance, then
 * checks whether native ads are enabled. If they are, it hands the view, binder and listener to
 * the NativeAdChannel singleton, which chooses the channel.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.AdLogger;

public final class NativeAdShower implements AdCommand {
    public final GameNativeAdView view;
    public final GameNativeAdViewBinder binder;
    public final GameAdShowListener listener;

    public NativeAdShower(GameNativeAdView view, GameNativeAdViewBinder binder,
                          GameAdShowListener listener) {
        this.view = view;
        this.binder = binder;
        this.listener = listener;
    }

    @Override
    public final void run(AdRequestManager manager) {
        AdLogger.debug("GAD_Native", "User request to show native ad.");
        if (AdRequestManager.instance == null) {
            AdRequestManager.instance = new AdRequestManager();
        }
        if (!AdRequestManager.isNativeEnabled()) {
            // When native ads are disabled, only a warning is logged and the listener gets no
            // callback.
            AdLogger.warn("GAD_Native", "Native ad is closed while call show native.");
        } else {
            AdLogger.debug("GAD_Native", "Chose chanel to show native ad.");
            NativeAdChannel.getInstance().show(view, binder, listener);
        }
    }
}
