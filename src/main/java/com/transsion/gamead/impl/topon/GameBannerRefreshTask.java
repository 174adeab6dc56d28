package com.transsion.gamead.impl.topon;

import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.TGBannerView;

/**
 * Runnable for a banner refresh: reloads the banner host's banner and runs again after the refresh
 * interval (AdConfigHelper.getBannerRefreshTime), until the interval is 0 or the banner left the
 * screen. It logs under the GAD_Banner tag when run.
 */
class GameBannerRefreshTask implements Runnable {
    TGBannerView owner;

    @Override
    public void run() {
        AdLogger.debug("GAD_Banner", "Banner refresh.");
        int refreshTime = AdConfigHelper.getBannerRefreshTime();
        if (refreshTime > 0 && owner.isAttachedToWindow()) {
            owner.refresh();
            owner.postDelayed(this, refreshTime);
        }
    }

    GameBannerRefreshTask(TGBannerView bannerView) {
        owner = bannerView;
    }
}
