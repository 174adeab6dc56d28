/*
 * Finishes a TopOn banner load for its owning TopOnBanner. It first checks that the owner still
 * has both a container and a banner view; if either is missing, it reports failure -140 to the
 * owner's listener, clears isLoading and stops. Otherwise it sizes the banner to the container's
 * measured width through local extras and attaches a TopOnBannerListener. It then adds the view to
 * the container, starts the load and sends a request event.
 */
package com.transsion.gamead.impl.topon;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.proguard.AdLogger;

import java.util.HashMap;

/**
 * Posted to the banner container by TopOnBanner.loadBanner, so it runs on the main thread after the
 * messages already queued there.
 */
class BannerPreDrawTask implements Runnable {
    /**
     * The banner whose container, view, listener and isLoading flag this task reads and writes;
     * TopOnBannerListener reaches that banner through this field.
     */
    final TopOnBanner owner;

    BannerPreDrawTask(TopOnBanner topOnBanner) {
        this.owner = topOnBanner;
    }

    @Override
    public void run() {
        AdLogger.debug("GAD_Banner", "On get banner view pre draw by topOn.");
        if (this.owner.container == null || this.owner.bannerView == null) {
            AdLogger.error("GAD_Banner", "The banner container object is null by topOn.");
            if (this.owner.listener != null) {
                this.owner.listener.onAdFailedToLoad(-140, "The banner container object is null.");
            }
            this.owner.isLoading = false;
            return;
        }
        AdLogger.debug("GAD_Banner", "Config bannerView size and layout config by topOn.");
        // The width is read when the task runs, not when loadBanner posted it; a container that
        // has not been measured yet reports 0.
        int measuredWidth = this.owner.container.getMeasuredWidth();
        HashMap<String, Object> localExtra = new HashMap<>();
        localExtra.put("adaptive_type", 0);
        localExtra.put("adaptive_orientation", 0);
        localExtra.put("adaptive_width", measuredWidth);
        this.owner.bannerView.setLocalExtra(localExtra);
        this.owner.bannerView.setBannerAdListener(new TopOnBannerListener(this));
        this.owner.container.addView(this.owner.bannerView);
        this.owner.bannerView.loadAd();
        GameAnalytics.tracker(this.owner.eventFactory.requestEvent().params);
    }
}
