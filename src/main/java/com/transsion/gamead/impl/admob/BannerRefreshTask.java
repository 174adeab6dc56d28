/*
 * Refreshes the banner host: reloads its banner and runs again after the refresh interval
 * (AdConfigHelper.getBannerRefreshTime); it stops when the interval is 0 or the banner left the
 * screen.
 */
package com.transsion.gamead.impl.admob;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamecore.util.GameSDKUtils;

class BannerRefreshTask implements Runnable {
    TGBannerView banner;

    @Override
    public void run() {
        GameSDKUtils.LOG.d("Banner refresh.");
        int refreshTime = AdConfigHelper.getBannerRefreshTime();
        if (refreshTime > 0 && banner.isAttachedToWindow()) {
            banner.refresh();
            banner.postDelayed(this, refreshTime);
        }
    }

    BannerRefreshTask(TGBannerView bannerView) {
        banner = bannerView;
    }
}
