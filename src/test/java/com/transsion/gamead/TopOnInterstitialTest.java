/*
 * Runs the TopOn interstitial through AdHelper with the AdKit fixture, whose take() returns and
 * clears the callbacks heard so far. It covers a show with nothing loaded, a full load, show,
 * click and close cycle in which the close reloads, a load refused while an ad is on screen, and
 * the retry sequence for a blank unit id.
 */
package com.transsion.gamead;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.anythink.interstitial.api.ATInterstitial;
import com.transsion.gamead.proguard.AdImplFactory;
import com.transsion.gamead.proguard.RuntimeFlags;
import com.transsion.gamead.proguard.TopOnInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Interstitial through TopOn (source 3): the round trip, -100 while shown, retries of an empty unit. */
@RunWith(RobolectricTestRunner.class)
public class TopOnInterstitialTest {
    @Test
    public void interstitialRoundTrip() throws Exception {
        Activity activity = AdKit.start(3);
        AdKit l = new AdKit();
        AdHelper.showInterstitial(activity, l);
        // A show with nothing loaded fails at once with -90.
        assertEquals(asList("showFailed -90"), l.take());
        AdHelper.loadInterstitial(activity, l);
        assertEquals(asList("loaded"), l.take());
        assertTrue(AdHelper.isInterstitialReady());

        // The TopOn object behind the facade, taken so the test can click and close it as the ad
        // SDK would.
        ATInterstitial ad = ((TopOnInterstitial) AdImplFactory.instance.interstitialImpl).interstitial;
        AdHelper.showInterstitial(activity, l);
        assertEquals(asList("show"), l.take());
        assertEquals("topon_interstitial", AdKit.event("interstitial", "show").getString("value"));
        AdHelper.loadInterstitial(activity, l);
        assertEquals(asList("failed -100"), l.take());
        ad.click();
        ad.close();
        // The close triggers the next load by itself, hence the trailing "loaded".
        assertEquals(asList("click", "close", "loaded"), l.take());

        AdHelper.destroyInterstitial();
        GameAdHolder.instance.interstitialUnitId = " ";
        RuntimeFlags.INSTANCE.retryEnabled = true; // three retries, 2 s, 4 s, 8 s apart, then the error
        AdHelper.loadInterstitial(activity, l);
        // 15 s of looper time covers the retry gaps, 2 + 4 + 8 = 14 s, before the final error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(asList("failed 3001"), l.take());
    }
}
