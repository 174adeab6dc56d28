/*
 * Runs the TopOn reward ad through AdHelper with AdKit, checking two show cycles, a close whose
 * automatic reload fails because the unit id has been blanked, and the reward-interstitial calls
 * that source 3 answers with -5.
 */
package com.transsion.gamead;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.transsion.gamead.proguard.AdImplFactory;
import com.transsion.gamead.proguard.TopOnReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reward through TopOn (source 3), and the reward interstitial that TopOn has not (-5). */
@RunWith(RobolectricTestRunner.class)
public class TopOnRewardTest {
    @Test
    public void rewardRoundTrip() throws Exception {
        Activity activity = AdKit.start(3);
        AdKit l = new AdKit();
        AdHelper.loadReward(activity, l);
        assertEquals(asList("loaded"), l.take());
        ATRewardVideoAd ad = ((TopOnReward) AdImplFactory.instance.rewardImpl).rewardVideoAd;
        AdHelper.showReward(activity, l);
        // One show yields show, impression and reward together.
        assertEquals(asList("show", "impression", "reward"), l.take());
        assertEquals("topon_reward", AdKit.event("reward", "show").getString("value"));
        ad.click();
        ad.close();
        assertEquals(asList("click", "close", "loaded"), l.take()); // the close loads the next one

        // The reload after close may replace the ad object, so it is read again before the second
        // show.
        ad = ((TopOnReward) AdImplFactory.instance.rewardImpl).rewardVideoAd;
        AdHelper.showReward(activity, l);
        assertEquals(asList("show", "impression", "reward"), l.take());
        // Blanked before the close, so the automatic reload fails with 3001.
        GameAdHolder.instance.rewardUnitId = "";
        ad.close();
        assertEquals(asList("close", "failed 3001"), l.take());

        AdHelper.loadRewardInterstitial(activity, l);
        AdHelper.showRewardInterstitial(activity, l);
        assertEquals(asList("failed -5", "showFailed -5"), l.take());
    }
}
