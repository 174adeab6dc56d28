/*
 * Drives the interstitial on source 2 through UtSupport with one AdKit listener, whose take()
 * returns the callbacks heard since the previous take. Error cases come first. Then comes a load,
 * a show, and a click and dismiss on the ad object read from AdImplFactory. It ends with a destroy
 * and a load with an empty unit id.
 */
package com.transsion.gamead;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.transsion.gamead.proguard.AdImplFactory;
import com.transsion.gamead.proguard.AdmobInterstitialLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Interstitial through AdMob (source 2), from the engine bridge: load, show, click, close, preload. */
@RunWith(RobolectricTestRunner.class)
public class AdMobInterstitialTest {
    @Test
    public void interstitialRoundTrip() throws Exception {
        Activity activity = AdKit.start(2);
        AdKit l = new AdKit();
        UtSupport.showInterstitial(activity, l);
        // -90 because show is called before any ad has been loaded.
        assertEquals(asList("showFailed -90"), l.take());
        UtSupport.loadInterstitial(null, l);
        // A null activity makes the load fail with -30 without reaching the ad library.
        assertEquals(asList("failed -30"), l.take());

        UtSupport.loadInterstitial(activity, l);
        assertEquals(asList("loaded"), l.take());
        assertTrue(UtSupport.isInterstitialReady());
        // The shown ad is kept in a local, so the click and dismiss below go to it even after the
        // close has loaded a new one.
        InterstitialAd ad = ((AdmobInterstitialLoader) AdImplFactory.instance.interstitialImpl).interstitialAd;
        UtSupport.showInterstitial(activity, l);
        assertEquals(asList("show", "impression"), l.take());
        assertEquals("admob_interstitial", AdKit.event("interstitial", "show").getString("value"));
        // The show also emits an adRevenue event for the paid callback, carrying the same unit id
        // as value.
        assertEquals("admob_interstitial", AdKit.event("interstitial", "adRevenue").getString("value")); // a paid event
        ad.click();
        ad.dismiss(); // the close preloads the next ad for the user's listener
        assertEquals(asList("click", "close", "loaded"), l.take());
        assertEquals(2, AdKit.event("interstitial", "loadRequest").getInt("loadType"));

        UtSupport.destroyInterstitial();
        // After destroy no ad is ready, so the next load has to go to the ad library.
        assertFalse(UtSupport.isInterstitialReady());
        // With an empty unit id the next load fails with the library's code 1 instead of loading.
        GameAdHolder.instance.interstitialUnitId = "";
        UtSupport.loadInterstitial(activity, l);
        assertEquals(asList("failed 1"), l.take()); // AdMob's invalid-unit error
    }
}
