/*
 * Covers the reward interstitial on source 2 through AdHelper with an AdKit listener. It starts
 * with show errors, then a load, show, click and dismiss on the ad object held by AdImplFactory,
 * and ends with a load using an empty unit id.
 */
package com.transsion.gamead;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.transsion.gamead.proguard.AdImplFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reward interstitial through AdMob (source 2): -30 for a finishing activity, -90, the round trip, a failed load. */
@RunWith(RobolectricTestRunner.class)
public class AdMobRewardInterstitialTest {
    @Test
    public void rewardInterstitialRoundTrip() throws Exception {
        Activity activity = AdKit.start(2);
        AdKit l = new AdKit();
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        // A set-up Activity that has been finished makes show fail with -30 even though no ad is
        // loaded, so that check comes before the -90 seen on the live activity.
        finishing.finish();
        AdHelper.showRewardInterstitial(finishing, l);
        AdHelper.showRewardInterstitial(activity, l);
        assertEquals(asList("showFailed -30", "showFailed -90"), l.take());

        AdHelper.loadRewardInterstitial(activity, l);
        assertEquals(asList("loaded"), l.take());
        RewardedInterstitialAd ad = AdImplFactory.instance.rewardInterstitialImpl.rewardedInterstitialAd;
        AdHelper.showRewardInterstitial(activity, l);
        // One show reports show, impression and reward in this order with nothing between.
        assertEquals(asList("show", "impression", "reward"), l.take());
        assertEquals("admob_reward_interstitial", AdKit.event("rewardInterstitial", "reward").getString("value"));
        ad.click();
        ad.dismiss();
        // No "loaded" follows the close here, and the next take holds only the failed load, so
        // this close starts no preload.
        assertEquals(asList("click", "close"), l.take());

        GameAdHolder.instance.rewardInterstitialUnitId = "";
        AdHelper.loadRewardInterstitial(activity, l);
        // The empty unit id gives the library's code 1, as for the interstitial.
        assertEquals(asList("failed 1"), l.take());
    }
}
