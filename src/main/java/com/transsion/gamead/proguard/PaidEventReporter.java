/*
 * Reports AdMob paid events for an AdmobRewardLoader to analytics as "reward" revenue events. Each
 * event is tagged with the response id and ad source id that the loader holds at that moment.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;

public final class PaidEventReporter implements OnPaidEventListener {

    public final AdmobRewardLoader owner;
    public AdRevenueEvent paidEvent;

    public PaidEventReporter(AdmobRewardLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        String currencyCode = adValue.getCurrencyCode();
        long valueMicros = adValue.getValueMicros();
        int precisionType = adValue.getPrecisionType();

        // Built on first use and then reused: the reward unit id is read only at that point, while
        // the value and ids are set afresh on each event.
        if (paidEvent == null) {
            paidEvent = new AdRevenueEvent("reward", AdUnitConfig.getRewardUnitId());
        }

        paidEvent.setPaidValue(currencyCode, valueMicros, precisionType, owner.responseId, owner.adSourceId);

        GameAnalytics.tracker(paidEvent.params);
    }
}
