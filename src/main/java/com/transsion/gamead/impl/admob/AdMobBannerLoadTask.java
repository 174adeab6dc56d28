/*
 * Runs on the container's queue after AdMobBanner.loadBanner to finish setting up the banner and
 * issue its first request. It gives up with a failure callback if the activity is finishing or the
 * container or view is gone. Otherwise it sizes the AdView to an anchored adaptive size matching
 * the container width and attaches it. It then builds a plain or collapsible request from the
 * style and installs the AdMobBannerListener and AdMobPaidEventListener, which report back to the
 * same banner.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.proguard.AdLogger;

import java.util.UUID;

class AdMobBannerLoadTask implements Runnable {
    final AdMobBanner banner;
    final Activity activity;
    /**
     * 0 gives a normal banner, 1 a collapsible banner anchored at the top, and any other value one
     * anchored at the bottom.
     */
    final int bannerStyle;
    AdMobBannerLoadTask(AdMobBanner adMobBanner, Activity activity, int bannerStyle) {
        banner = adMobBanner;
        this.activity = activity;
        this.bannerStyle = bannerStyle;
    }

    @Override
    public void run() {
        AdLogger.info("GAD_Banner", "On get banner view pre draw by admob.");

        // Check activity is finish or not.
        if (null == activity || activity.isFinishing()) {
            AdLogger.error("GAD_Banner", "Activity is finish by admob.");
            if (null != banner.listener) {
                banner.listener.onAdFailedToLoad(-30, "Param must be not null.");
            }
            banner.isLoading = false;
            return;
        }

        // Check container is null.
        if (null == banner.container || null == banner.adView) {
            AdLogger.error("GAD_Banner", "The banner container object is null by admob.");
            if (null != banner.listener) {
                banner.listener.onAdFailedToLoad(-140, "The banner container object is null.");
            }
            // Clears the banner's loading flag before giving up.
            banner.isLoading = false;
            return;
        }

        AdLogger.info("GAD_Banner", "Config adview size and layout config by admob.");

        // set banner view ad size
        banner.adView.setAdSize(getAdaptiveAdSize(activity, banner.container));

        ViewGroup.LayoutParams bannerViewAdSpec = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        banner.adView.setLayoutParams(bannerViewAdSpec);
        // The view joins the container before any ad loads, at full width with wrapped height.
        banner.container.addView(banner.adView);

        // Collapsible banner request.
        final AdRequest adRequest;
        if (0 != bannerStyle) {
            Bundle extras = new Bundle();
            if (1 == bannerStyle) {
                extras.putString("collapsible", "top");
            } else {
                extras.putString("collapsible", "bottom");
            }
            // Each collapsible request carries a fresh random request id.
            extras.putString("collapsible_request_id", UUID.randomUUID().toString());
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        // Add listener for ad state
        banner.adView.setAdListener(new AdMobBannerListener(this));

        AdLogger.info("GAD_Banner", "Call load banner by admob.");
        // Add event : load request
        GameAnalytics.tracker(banner.eventFactory.loadRequest().params);

        // Start load banner.
        banner.adView.loadAd(adRequest);

        // Revenue callbacks go to a listener that reads the same banner's responseId and
        // adSourceId.
        banner.adView.setOnPaidEventListener(new AdMobPaidEventListener(this));
    }

    /**
     * Converts the container width from pixels to dp by dividing by the display density, using the
     * full display width when the container hasn't been laid out yet (width 0). For example, 1080
     * pixels at density 2.75 gives (int) 392.7 = 392 dp for the current-orientation size lookup.
     */
    private AdSize getAdaptiveAdSize(Activity activity, View view) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        int width = view.getWidth();
        if (width == 0) {
            width = outMetrics.widthPixels;
        }
        int adWidth = (int) (width / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
