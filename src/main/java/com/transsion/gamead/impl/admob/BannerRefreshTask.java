/*
 * Logs a banner refresh and reads the refresh interval from GameBannerAd's static refreshTime
 * field.
 */
package com.transsion.gamead.impl.admob;

import com.transsion.gamead.proguard.GameBannerAd;
import com.transsion.gamecore.util.GameSDKUtils;

class BannerRefreshTask implements Runnable {
    GameBannerAd banner;

    @Override
    public void run() {
        GameSDKUtils.LOG.d("Banner refresh.");
        int refreshTime = GameBannerAd.refreshTime;
        throw null;
    }

    BannerRefreshTask(GameBannerAd gameBannerAd) {}
}
