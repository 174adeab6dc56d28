/*
 * Forwards AdView lifecycle callbacks to the AdMobBanner reached through the load task that
 * created this listener. On a successful load it first records the response id and ad source id
 * from the view's response info, so later impression and revenue events can carry them, and then
 * hands off to the banner. Failures and closes are delegated. Clicks and impressions are logged to
 * analytics and relayed to the game's banner listener. A click is relayed as onAdOpened, while the
 * SDK's own onAdOpened is only logged.
 */
package com.transsion.gamead.impl.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.proguard.AdLogger;

public final class AdMobBannerListener extends AdListener {
    public final AdMobBannerLoadTask owner;
    public AdMobBannerListener(AdMobBannerLoadTask adMobBannerLoadTask) {
        owner = adMobBannerLoadTask;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();

        AdMobBanner admobBanner = owner.banner;
        AdLogger.info("GAD_Banner", "On banner clicked by ".concat("admob"));

        // Add event : banner click.
        GameAnalytics.tracker(admobBanner.eventFactory.click().params);

        GameAdBannerListener bannerListener = admobBanner.listener;
        if (null != bannerListener) {
            // The game listener hears a click as an open event.
            bannerListener.onAdOpened();
        }
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();

        owner.banner.onClosed();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        owner.banner.onLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        AdLogger.info("GAD_Banner", "On banner impression by admob.");

        AdMobBanner admobBanner = owner.banner;

        // Add event : banner ad impression.
        GameAnalytics.tracker(admobBanner.eventFactory.impression(admobBanner.adSourceId, admobBanner.responseId).params);

        if (null != owner.banner.listener) {
            owner.banner.listener.onAdImpression();
        }
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        // Reset first so that a response without a loaded adapter does not keep the previous ad's
        // source id.
        owner.banner.adSourceId = "-1";
        if (null != owner.banner.adView) {
            ResponseInfo responseInfo = owner.banner.adView.getResponseInfo();
            if (null != responseInfo) {
                AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                // responseId is overwritten only when response info exists; otherwise it keeps its
                // earlier value.
                owner.banner.responseId = responseInfo.getResponseId();

                if (null != adapterResponseInfo) {
                    owner.banner.adSourceId = adapterResponseInfo.getAdSourceId();
                }
            }
        }

        // Runs even when the view or response info is missing, so the ids may hold defaults or
        // earlier values.
        owner.banner.onLoaded();
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        AdLogger.info("GAD_Banner", "On banner opened by admob");
    }
}
