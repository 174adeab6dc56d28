/*
 * Forwards TopOn banner callbacks to the TopOnBanner reached through the BannerPreDrawTask it was
 * created with. Load success and failure go to the owner's onLoaded and onLoadFailed. Shows and
 * auto refreshes pass the network firm id, as a string, to onShown. A click sends a click event
 * and calls the app listener's onAdOpened, and a close calls onClosed. Every callback except the
 * two load ones clears the owner's isLoading flag.
 */
package com.transsion.gamead.impl.topon;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.proguard.AdLogger;

public final class TopOnBannerListener implements ATBannerListener {
    public final BannerPreDrawTask task;

    public TopOnBannerListener(BannerPreDrawTask bannerPreDrawTask) {
        this.task = bannerPreDrawTask;
    }

    @Override
    public final void onBannerAutoRefreshFail(AdError adError) {
        this.task.owner.isLoading = false;
        // A failed auto refresh is only logged; neither the owner nor the app listener is told.
        AdLogger.error("GAD_Banner", "On banner auto refresh fail ,the error code = " + adError.getCode() + ", the message = " + adError.getDesc());
    }

    @Override
    public final void onBannerAutoRefreshed(ATAdInfo aTAdInfo) {
        this.task.owner.isLoading = false;
        AdLogger.debug("GAD_Banner", "On banner auto refreshed by top on.");
        // Appending "" turns the numeric firm id into the string onShown takes.
        this.task.owner.onShown(aTAdInfo.getNetworkFirmId() + "");
    }

    @Override
    public final void onBannerClicked(ATAdInfo aTAdInfo) {
        this.task.owner.isLoading = false;
        AdLogger.debug("GAD_Banner", "On banner clicked by ".concat("top on"));
        GameAnalytics.tracker(this.task.owner.eventFactory.clickEvent().params);
        GameAdBannerListener listener = this.task.owner.listener;
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    @Override
    public final void onBannerClose(ATAdInfo aTAdInfo) {
        this.task.owner.isLoading = false;
        this.task.owner.onClosed();
    }

    @Override
    public final void onBannerFailed(AdError adError) {
        // The TopOn error code string is parsed here without a fallback, so a non-numeric code
        // throws NumberFormatException out of this callback.
        this.task.owner.onLoadFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
    }

    @Override
    public final void onBannerLoaded() {
        this.task.owner.onLoaded();
    }

    @Override
    public final void onBannerShow(ATAdInfo aTAdInfo) {
        this.task.owner.isLoading = false;
        AdLogger.debug("GAD_Banner", "On banner show by top on.");
        this.task.owner.onShown(aTAdInfo.getNetworkFirmId() + "");
    }
}
