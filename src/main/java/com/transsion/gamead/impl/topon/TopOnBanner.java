/*
 * Adapts TopOn's ATBannerView to BaseBanner. loadBanner creates the view for the ad unit and hands
 * sizing and the first load to BannerPreDrawTask, whose listener reports back through onLoaded,
 * onShown and the other base callbacks. onLoaded starts a GameBannerRefreshTask on the container
 * when the refresh interval is positive and the container is a TGBannerView; reloadBanner loads
 * again on the existing view. After destroy the refresh loop is off the container's queue and
 * bannerView is null, so getBannerView returns null and reloadBanner does nothing.
 */
package com.transsion.gamead.impl.topon;

import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.adconfig.AdConfigHelper;
import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.BaseBanner;
import com.transsion.gamead.proguard.AdLogger;

public final class TopOnBanner extends BaseBanner {
    /**
     * Created at most once, in onLoaded, so later loads never schedule a second loop; destroy
     * removes it from the container's queue.
     */
    GameBannerRefreshTask refreshTask;

    public ATBannerView bannerView;

    @Override
    public final void clearListeners() {
        if (this.bannerView != null) {
            // Detaches TopOnBannerListener, so later TopOn callbacks no longer reach this banner.
            this.bannerView.setBannerAdListener(null);
        }
    }

    @Override
    public final void destroy() {
        if (container != null) {
            container.removeCallbacks(refreshTask); // a dropped banner stops its refresh loop
        }
        if (this.bannerView != null) {
            // The view is destroyed and emptied before the field is cleared, so getBannerView and
            // reloadBanner see null afterwards.
            this.bannerView.destroy();
            this.bannerView.removeAllViews();
            this.bannerView = null;
        }
    }

    @Override
    public final ViewGroup getBannerView() {
        return this.bannerView;
    }

    @Override
    public final String getSourceName() {
        return "top on";
    }

    @Override
    public final void reloadBanner() {
        if (this.bannerView != null) {
            // Like BannerPreDrawTask, a request event is sent for each load, here just before the
            // load starts.
            GameAnalytics.tracker(this.eventFactory.requestEvent().params);
            this.bannerView.loadAd();
        }
    }

    @Override
    public final void loadBanner(Activity activity, int expandType) {
        // Every call builds a new view for adUnitId and replaces the field.
        this.bannerView = new ATBannerView(activity);
        this.bannerView.setPlacementId(this.adUnitId);
        AdLogger.debug("GAD_Banner", "Try to get banner view draw by topOn.");
        // Sizing and the actual load are deferred to BannerPreDrawTask; without a container it
        // runs at once and reports -140.
        if (this.container == null) {
            new BannerPreDrawTask(this).run();
            return;
        }
        this.container.post(new BannerPreDrawTask(this));
    }

    /** Starts the periodic refresh of the banner host once the first banner loaded. */
    @Override
    public final void onLoaded() {
        super.onLoaded();
        int refreshTime = AdConfigHelper.getBannerRefreshTime();
        // Example: with a refresh time of 30000, the first refresh runs 30000 ms after this load,
        // and GameBannerRefreshTask then re-posts itself; a second onLoaded finds refreshTask set
        // and schedules nothing.
        if (refreshTask == null && refreshTime > 0 && container instanceof TGBannerView) {
            refreshTask = new GameBannerRefreshTask((TGBannerView) container);
            container.postDelayed(refreshTask, refreshTime);
        }
    }
}
