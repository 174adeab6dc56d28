/*
 * Wraps a Google Mobile Ads AdView as a BaseBanner. loadBanner must run first: it creates the
 * AdView, checks the shared container and the view's ad size, and posts an AdMobBannerLoadTask
 * onto the container, where sizing and the first request happen. Later reloadBanner calls reuse that
 * AdView with a plain request, and destroy and clearListeners release it. The public responseId
 * and adSourceId fields are filled by the ad listener and read by impression and revenue
 * reporting.
 */
package com.transsion.gamead.impl.admob;

import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.adconfig.AdConfigHelper;
import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.R;
import com.transsion.gamead.impl.BaseBanner;
import com.transsion.gamead.proguard.AdLogger;

public final class AdMobBanner extends BaseBanner {
    BannerRefreshTask refreshTask;


    private static final String TAG = "GAD_Banner";
    /**
     * Response id of the last loaded ad; stays empty until onAdLoaded finds response info.
     */
    public String responseId = "";
    /**
     * Ad source id of the last loaded ad; reset to "-1" on each load and left there when the
     * response names no loaded adapter.
     */
    public String adSourceId = "-1";
    public AdView adView;

    @Override
    public final String getSourceName() {
        return "admob";
    }

    @Override
    public final void reloadBanner() {
        // Does nothing before loadBanner has created the view or after destroy has nulled it.
        if (null != adView) {
            GameAnalytics.tracker(eventFactory.loadRequest().params);
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public final ViewGroup getBannerView() {
        return adView;
    }

    @Override
    public final void destroy() {
        if (container != null) {
            container.removeCallbacks(refreshTask); // a dropped banner stops its refresh loop
        }
        if (null != adView) {
            adView.destroy();
            adView.removeAllViews();
            // With the field nulled, later reloadBanner and clearListeners calls do nothing and
            // getBannerView returns null.
            adView = null;
        }
    }

    @Override
    public final void clearListeners() {
        if (null != adView) {
            adView.setAdListener(null);
            adView.setOnPaidEventListener(null);
        }
    }

    /**
     * Creates a new adView for the activity, checks preconditions and posts the load task.
     * Failures reach the listener and analytics with -61 (no container), -62 (size already set) or
     * -60 (any exception). The method is synchronized on the banner.
     */
    @Override
    public final synchronized void loadBanner(Activity activity, int expandType) {

        adView = new AdView(activity);
        adView.setId(R.id.banner_ad);
        adView.setAdUnitId(adUnitId);

        try {
            if (null == container) {
                AdLogger.error(TAG, "Can not find banner ad container!");
                // Add event : no banner container
                if (null != listener) {
                    listener.onAdFailedToLoad(-61, "Can not find banner ad container!");
                }
                GameAnalytics.tracker(eventFactory.loadFailed(-61).params);
                return;
            }
            // A freshly built AdView has no size, so a non-null size means one was set before; the
            // load task sets the size later.
            if (null == adView || null != adView.getAdSize()) {
                AdLogger.error(TAG, "Banner view ad size had config.");
                // Add event : configured
                if (null != listener) {
                    listener.onAdFailedToLoad(-62, "Banner view ad size had config.");
                }
                GameAnalytics.tracker(eventFactory.loadFailed(-62).params);
                return;
            }
            AdLogger.info(TAG, "Try to get banner view draw by admob.");

            // Setup is deferred to the container's message queue, so the task re-checks the
            // activity and views when it finally runs.
            container.post(new AdMobBannerLoadTask(this, activity, expandType));
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.error(TAG, "Load banner error, please check your page for admob.");
            if (null != listener) {
                listener.onAdFailedToLoad(-60, "Load banner error, please check your page for admob.");
            }
            GameAnalytics.tracker(eventFactory.loadFailed(-60).params);
        }
    }

    /** Starts the periodic refresh of the banner host once the first banner loaded. */
    @Override
    public final void onLoaded() {
        super.onLoaded();
        int refreshTime = AdConfigHelper.getBannerRefreshTime();
        if (refreshTask == null && refreshTime > 0 && container instanceof TGBannerView) {
            refreshTask = new BannerRefreshTask((TGBannerView) container);
            container.postDelayed(refreshTask, refreshTime);
        }
    }
}
