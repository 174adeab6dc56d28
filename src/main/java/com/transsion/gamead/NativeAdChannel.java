/*
 * Picks the native ad implementation from the configured source on first use and forwards load,
 * show and close to it. The choice is cached and kept for the process even if the source later
 * changes. An unsupported source leaves it unset, so each later call checks the source again. Load
 * and show fail with -5 while no implementation exists.
 */
package com.transsion.gamead;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AdmobNativeAdManager;
import com.transsion.gamead.proguard.NativeAdLoader;
import com.transsion.gamead.proguard.NativeAdManager;

/**
 * The native ad of the configured source (2 AdMob, 3 TopOn), made on first use; load, show and
 * close go to it. Other sources have no native ad: loads fail with -5.
 */
public final class NativeAdChannel {
    private static final NativeAdChannel instance = new NativeAdChannel();
    private NativeAdLoader impl;

    private NativeAdChannel() {
    }

    public static NativeAdChannel getInstance() {
        return instance;
    }

    /**
     * Source 3 gives NativeAdManager and source 2 gives AdmobNativeAdManager; any other value
     * returns null.
     */
    private NativeAdLoader impl() {
        if (impl == null) {
            int source = AdConfigHelper.getAdSource();
            if (source == 3) {
                impl = new NativeAdManager();
            } else if (source == 2) {
                impl = new AdmobNativeAdManager();
            }
        }
        return impl;
    }

    public void load(GameAdLoadListener listener) {
        NativeAdLoader loader = impl();
        if (loader == null) {
            AdLogger.error("GAD_Native", "This ad is not support in this source.");
            if (listener != null) {
                listener.onAdFailedToLoad(-5, "This ad is not support in this source.");
            }
            return;
        }
        loader.load(listener);
    }

    public void show(GameNativeAdView view, GameNativeAdViewBinder binder, GameAdShowListener listener) {
        NativeAdLoader loader = impl();
        if (loader == null) {
            if (listener != null) {
                listener.onShowFailed(-5, "This ad is not support in this source.");
            }
            return;
        }
        loader.show(view, binder, listener);
    }

    public void close() {
        // Uses the field rather than impl(), so closing never creates an implementation.
        if (impl != null) {
            impl.close();
        }
    }
}
