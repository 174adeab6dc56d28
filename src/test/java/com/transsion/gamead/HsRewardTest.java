/*
 * Runs a rewarded video on source 1 through AdHelper with an AdKit listener. The Cloud rule serves
 * the mediation config. The shared await waits for readiness and callbacks, and a COMPLETED finish
 * from the UnityAds hook stands for a fully watched video.
 */
package com.transsion.gamead;

import static com.transsion.gamead.HsInterstitialTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.ads.UnityAds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With source 1 a rewarded video loads through the mediation (Unity stand-in) and a completed view rewards. */
@RunWith(RobolectricTestRunner.class)
public class HsRewardTest {
    @Rule
    public final HsInitTest.Cloud cloud = new HsInitTest.Cloud();

    @Test
    public void loadShowRewardClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cloud.initHs(new InitHelper());
        AdKit seen = new AdKit();
        AdHelper.loadReward(activity, seen);
        assertTrue(await(AdHelper::isRewardReady));
        AdHelper.showReward(activity, seen);
        assertTrue(await(() -> seen.log.contains("show")));
        // Finishing as COMPLETED is what yields the reward callback, and no click is sent here.
        UnityAds.finishShowing(UnityAds.UnityAdsShowCompletionState.COMPLETED);
        assertTrue(await(() -> seen.log.size() == 6)); // the close loads the next one
        // Six entries, with the reward between impression and close and a reload after the close.
        assertEquals("[loaded, show, impression, reward, close, loaded]", seen.log.toString());
    }
}
