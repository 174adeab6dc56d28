/*
 * Runs the app-open ad on source 2 through AdHelper with an AdTestHelper listener that records
 * each callback by name. The shown ad is reached through the static AppOpenAd.showing.
 * AdTestHelper.idle runs the queued main-looper work between steps. Analytics counts then confirm
 * one rejected load, two loads and one click, and destroy clears readiness.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The app-open ad through ad source 2 (AdMob), from AdHelper: load, show, click, dismiss, reload. */
@RunWith(RobolectricTestRunner.class)
public class AdMobOpenAppTest {
    @Test
    public void appOpenLoadsShowsAndReloadsAfterDismiss() throws Exception {
        AdTestHelper l = new AdTestHelper();
        Activity a = AdTestHelper.start(2);
        AdHelper.loadAppOpenAd(a, l);
        AdHelper.loadAppOpenAd(a, l); // while loading: rejected with -50
        AdTestHelper.idle();
        assertTrue(AdHelper.isOpenAppAdReady());
        AdHelper.showAppOpenAd(a, l);
        AdTestHelper.idle();
        AppOpenAd.showing.click();
        AppOpenAd.showing.dismiss(); // loads the next ad for the last scene
        AdTestHelper.idle();
        // Only one "loaded" precedes "showed", so the rejected second call gave the listener
        // nothing.
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "dismissed", "loaded"), l.calls);
        assertEquals(-50, AdTestHelper.last("openApp", "loadRejected").getInt("code"));
        // The last loaded event is the reload made after dismiss, and it carries scene 0.
        assertEquals(0, AdTestHelper.last("openApp", "loaded").getInt("scene"));
        // Two loaded events: the first load and the reload after dismiss. The rejected call adds
        // none.
        assertEquals(2, AdTestHelper.count("openApp", "loaded"));
        assertEquals(1, AdTestHelper.count("openApp", "click"));
        AdHelper.destroyAppOpenAd();
        assertFalse(AdHelper.isOpenAppAdReady());
    }
}
