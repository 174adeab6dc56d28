package com.transsion.gamead.impl.topon;

import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.BannerAdManager;

/**
 * Runnable for a banner refresh; it logs under the GAD_Banner tag when run.
 */
class GameBannerRefreshTask implements Runnable {
    BannerAdManager owner;

    @Override
    public void run() {
        AdLogger.debug("GAD_Banner", "Banner refresh.");
        // The refresh always ends by throwing a NullPointerException.
        throw null;
    }

    GameBannerRefreshTask(BannerAdManager bannerAdManager) {
    }
}
