/*
 * Walks the rewarded ad on source 2 from before init to a full show. The first load runs before
 * AdKit.start has inited the SDK. Then come show errors, a failing load with an empty unit id, and
 * a connectivity broadcast that retries that load. After that, a load is answered by the already
 * loaded ad, and the test ends with show, click and dismiss on the ad object from AdImplFactory.
 */
package com.transsion.gamead;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.transsion.gamead.proguard.AdImplFactory;
import com.transsion.gamead.proguard.AdmobRewardLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reward through AdMob (source 2): -10 before init, -30/-90, -50, a failed load retried when the network returns, the round trip. */
@RunWith(RobolectricTestRunner.class)
public class AdMobRewardTest {
    @Test
    public void rewardRoundTrip() throws Exception {
        AdKit l = new AdKit();
        AdHelper.loadReward(null, l);
        // -10 because the SDK has not been inited yet.
        assertEquals(asList("failed -10"), l.take());
        Activity activity = AdKit.start(2);
        // A null activity gives -30, and the live activity with no loaded ad gives -90.
        UtSupport.showReward(null, l);
        UtSupport.showReward(activity, l);
        assertEquals(asList("showFailed -30", "showFailed -90"), l.take());

        GameAdHolder.instance.rewardUnitId = ""; // this load fails
        UtSupport.loadReward(activity, l);
        UtSupport.loadReward(activity, l); // while loading: only tracked
        // The second load, made while the first is in flight, is only recorded as a loadFailed
        // event with -50 and gives the listener nothing.
        assertEquals(-50, AdKit.event("reward", "loadFailed").getInt("code"));
        assertEquals(asList("failed 1"), l.take());
        GameAdHolder.instance.rewardUnitId = "admob_reward";
        // With the unit id restored, the connectivity broadcast retries the failed load and the
        // listener hears "loaded".
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(asList("loaded"), l.take());
        UtSupport.loadReward(activity, l);
        assertEquals(asList("loaded"), l.take()); // at once, from the loaded ad
        assertTrue(UtSupport.isRewardReady());

        UtSupport.showReward(activity, l);
        assertEquals(asList("show", "impression", "reward"), l.take());
        assertEquals("admob_reward", AdKit.event("reward", "adRevenue").getString("value"));
        // The ad is read after the show so the click and dismiss go to the shown ad.
        RewardedAd ad = ((AdmobRewardLoader) AdImplFactory.instance.rewardImpl).rewardedAd;
        ad.click();
        ad.dismiss(); // the close preloads the next reward
        assertEquals(asList("click", "close", "loaded"), l.take());
        assertNotNull(AdKit.event("reward", "reward"));
    }
}
