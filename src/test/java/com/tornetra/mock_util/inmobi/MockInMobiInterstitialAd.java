/*
 * Replaces the InMobi interstitial when the test flag is on, with no SDK involved: a load reports
 * loaded immediately and a show reports an impression with no native info.
 */
package com.tornetra.mock_util.inmobi;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;

/** The automated-test mock that InMobiFactory picks when AUTOMATIC_TEST_STATUS is on: loads at once. */
public class MockInMobiInterstitialAd extends BaseInterstitial {
    public MockInMobiInterstitialAd(Context context, Network network) {
        super(context, network);
    }

    @Override protected void initInterstitial() { }
    @Override protected void onInterstitialStartLoad() { adLoaded(); }
    @Override protected void onInterstitialShow(Activity activity) { adImpression(null); }
    /**
     * Reports loaded on every call, even before any load.
     */
    @Override public boolean isLoaded() { return true; }
}
