/*
 * Drives the AdMob interstitial and rewarded adapters, taken from the ExistsCheck summary, through
 * load, show and the callbacks that follow, recording every listener event with Recorder. Each
 * test loads first and waits for the load event. It then shows on a Robolectric activity and fires
 * click or dismiss directly on the ad object the adapter holds, so the asserted order is the
 * adapter's translation of those calls.
 */
package com.tornetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tornetra.admoblibrary.check.ExistsCheck;
import com.tornetra.admoblibrary.excuter.AdmobInterstitial;
import com.tornetra.admoblibrary.excuter.AdmobInterstitialVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.transsion.core.CoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AdMob adapters, made by their summary, on the Google Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdmobAdapterTest {
    private Application app;
    private Activity activity;
    private final ExistsCheck summary = new ExistsCheck();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The summary is initialized in each setUp before any adapter is requested from it.
        summary.init(app, new AdSourceConfig(false, false));
    }

    @Test
    public void interstitialLoadsShowsPaysAndCloses() throws Exception {
        AdmobInterstitial ad = (AdmobInterstitial) summary.getInterstitial(app, new Network(2, "admob-app", "unit-inter", 3));
        Recorder r = Recorder.load(ad, "loaded", 5000);
        ad.show(activity);
        assertTrue(r.await("paid", 2000));
        // Click and dismiss are fired on the adapter's own ad object, so the test plays the user
        // here.
        ad.interstitialAd.click();
        ad.interstitialAd.dismiss();
        // "paid:0USD" is Recorder's micros-plus-currency format, so the paid event carried 0
        // micros in USD.
        assertEquals("[loaded, triggerShow, impression, paid:0USD, click, closed]", r.events.toString());
    }

    @Test
    public void rewardedInterstitialRewardsAndAnEmptyUnitFails() throws Exception {
        AdmobInterstitialVideo ad = (AdmobInterstitialVideo) summary.getVideo(app, new Network(2, "admob-app", "unit-reward", 5));
        Recorder r = Recorder.load(ad, "loaded", 5000);
        ad.show(activity);
        assertTrue(r.await("reward", 2000));
        ad.rewardedAd.dismiss();
        assertTrue(r.await("closed", 1000));
        // A unit id made of a single space still reaches the load and ends in failed:1 instead of
        // loaded.
        assertEquals("[failed:1]", Recorder.load(summary.getInterstitial(app, new Network(2, "admob-app", " ", 3)), "failed", 5000).events.toString());
    }
}
