/*
 * Reports each paid event from the banner's AdView to analytics as a revenue event. A single
 * AdRevenueEvent is created lazily for the banner ad unit and reused. Each call overwrites its
 * paid value together with the banner's current response id and ad source id.
 */
package com.transsion.gamead.impl.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.proguard.AdRevenueEvent;

public final class AdMobPaidEventListener implements OnPaidEventListener {

    public final AdMobBannerLoadTask owner;
    public AdMobPaidEventListener(AdMobBannerLoadTask adMobBannerLoadTask) {
        owner = adMobBannerLoadTask;
    }

    public AdRevenueEvent reporter;
    @Override
    public final void onPaidEvent(AdValue adValue) {
        String currencyCode = adValue.getCurrencyCode();
        long valueMicros = adValue.getValueMicros();
        int precisionType = adValue.getPrecisionType();
        if (null == reporter) {
            reporter = new AdRevenueEvent("banner", owner.banner.adUnitId);
        }
        reporter.setPaidValue(currencyCode, valueMicros, precisionType, owner.banner.responseId, owner.banner.adSourceId);
        GameAnalytics.tracker(reporter.params);
    }
}
