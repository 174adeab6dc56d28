/*
 * Loads a banner through the hs mediation SDK for the BaseBanner framework. loadBanner builds a
 * new TBannerView, adds it to the base class's container and starts the request. Load outcomes
 * arrive through an HsBannerAdditionalListener tied to this loader, and onLoadFailed either
 * retries or reports. reloadBanner reuses the current view, and destroy() releases it, so later
 * reloads do nothing.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TBannerView;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.BaseBanner;

public final class HsBannerLoader extends BaseBanner {

    public final Gson gson = new Gson();
    public TAdRequestBody requestBody;

    public TBannerView bannerView;

    @Override
    public void loadBanner(Activity activity, int size) {

        bannerView = new TBannerView(activity);
        bannerView.setAdSize(0);
        bannerView.setAdUnitId(adUnitId);

        requestBody = new TAdRequestBody.AdRequestBodyBuild()
                .setAdditionalListener(new HsBannerAdditionalListener(this))
                .build();

        // Size codes 1 and 2 pass through as banner types; any other value, such as 0 or 5, falls
        // back to type 0.
        if (size == 1) {
            bannerView.setBannerType(1);
        } else if (size == 2) {
            bannerView.setBannerType(2);
        } else {
            bannerView.setBannerType(0);
        }

        container.addView(bannerView);
        bannerView.setRequestBody(requestBody);
        GameAnalytics.tracker(eventFactory.trackLoadStart().params);
        bannerView.loadAd();
    }

    @Override
    public String getSourceName() {
        return "hs";
    }

    @Override
    public void clearListeners() {
        // Only the request body's ad listener is cleared; the additional listener set at build
        // time stays on it.
        if (requestBody != null) {
            requestBody.setAdListener(null);
        }
    }

    @Override
    public void reloadBanner() {
        // Reload does nothing once destroy() has cleared the view. Each real reload is
        // tracked as a load start.
        if (bannerView != null) {
            GameAnalytics.tracker(eventFactory.trackLoadStart().params);
            bannerView.loadAd();
        }
    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            // The view is destroyed and emptied before the reference is dropped, and getBannerView
            // returns null afterwards.
            bannerView.destroy();
            bannerView.removeAllViews();
            bannerView = null;
        }
    }

    @Override
    public ViewGroup getBannerView() {
        return bannerView;
    }

    @Override
    public void onLoadFailed(int errorCode, String msg) {
        AdLogger.error("GAD_Banner", "On hs banner fail to load , the code = " + errorCode + ",the message = " + msg);
        // Both flags are reset before retrying, so a retry starts from an unloaded state with no
        // load marked in progress.
        loaded = false;
        isLoading = false;

        if (RuntimeFlags.INSTANCE.retryEnabled) {
            retryLoad(errorCode, msg, listener);
        } else if (listener != null) {
            listener.onAdFailedToLoad(errorCode, msg);
        }
    }
}
