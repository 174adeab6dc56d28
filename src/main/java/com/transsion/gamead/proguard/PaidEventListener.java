/*
 * Records each AdMob paid event for an interstitial as a revenue tracking event. The event is
 * tagged with the response and ad source ids that the owning loader captured when the ad was
 * shown.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;

public final class PaidEventListener implements OnPaidEventListener {

    public final AdmobInterstitialLoader loader;
    public AdRevenueEvent revenueEvent;

    public PaidEventListener(AdmobInterstitialLoader ownerLoader) {
        loader = ownerLoader;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        String currencyCode = adValue.getCurrencyCode();
        long micros = adValue.getValueMicros();
        int precisionType = adValue.getPrecisionType();
        // The revenue bundle is built once on first use and refilled on each event, so its params
        // object is reused across events.
        if (revenueEvent == null) {
            revenueEvent = new AdRevenueEvent("interstitial", AdUnitConfig.getInterstitialUnitId());
        }
        revenueEvent.setPaidValue(currencyCode, micros, precisionType, loader.responseId, loader.adSourceId);
        GameAnalytics.tracker(revenueEvent.params);
    }
}
