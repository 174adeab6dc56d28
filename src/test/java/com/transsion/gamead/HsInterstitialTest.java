/*
 * Runs an interstitial on source 1 through AdHelper, with callbacks recorded by an AdKit. The
 * static await polls a condition while idling the main looper, and the banner, app-open and reward
 * tests for source 1 reuse it. The test loads, shows, clicks and skips the ad through UnityAds
 * hooks, then destroys the mediation's ad behind the loader to check the failing show and a fresh
 * load.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.transsion.gamead.proguard.AdImplFactory;
import com.transsion.gamead.proguard.HsInterstitialLoader;
import com.unity3d.ads.UnityAds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** With source 1 an interstitial loads through the mediation (Unity stand-in), shows and closes. */
@RunWith(RobolectricTestRunner.class)
public class HsInterstitialTest {
    @Rule
    public final HsInitTest.Cloud cloud = new HsInitTest.Cloud();

    /**
     * Polls up to 400 rounds of 25 ms, about 10 s, idling the main looper each round so callbacks
     * posted to it run. A final idle and check give the result, so false means the condition never
     * held.
     */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    @Test
    public void loadShowClose() throws Exception {
        // Here the activity is built before init, unlike the banner test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cloud.initHs(new InitHelper());
        AdKit seen = new AdKit();
        AdHelper.loadInterstitial(activity, seen);
        assertTrue(await(() -> AdHelper.isInterstitialReady()));
        AdHelper.showInterstitial(activity, seen);
        assertTrue(await(() -> seen.log.contains("show")));
        UnityAds.clickShowing();
        // A SKIPPED finish still closes the ad and gives no reward callback.
        UnityAds.finishShowing(UnityAds.UnityAdsShowCompletionState.SKIPPED);
        assertTrue(await(() -> seen.log.size() == 5)); // the close preloads the next one for the same listener
        assertEquals("[loaded, show, click, close, loaded]", seen.log.toString());

        // The mediation has lost its ad, so the next show fails at once; a load after it goes through.
        HsInterstitialLoader loader = (HsInterstitialLoader) AdImplFactory.instance.getInterstitial();
        // Destroying the mediation's ad leaves the loader with nothing to show.
        loader.interstitialAd.destroy();
        loader.show(activity, seen);
        AdHelper.loadInterstitial(activity, seen);
        assertTrue(await(() -> seen.log.size() == 7));
        // The failed show reports 50001 from the mediation, and the following load still succeeds.
        assertEquals("[showFailed 50001, loaded]", seen.log.subList(5, 7).toString());
    }
}
