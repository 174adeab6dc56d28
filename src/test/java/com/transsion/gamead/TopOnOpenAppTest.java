/*
 * Exercises the app-open ad for source 3. The first test goes through UtSupport before and after
 * init, driving the ad SDK's splash object by hand to see show, click, dismiss and the reload. The
 * second provokes each prerequisite failure through AdHelper in turn and matches the error codes
 * in call order.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.proguard.OpenAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The app-open ad through ad source 3 (TopOn), from UtSupport; then the prerequisite errors. */
@RunWith(RobolectricTestRunner.class)
public class TopOnOpenAppTest {
    @Test
    public void appOpenLoadsShowsAndReloadsAfterDismiss() throws Exception {
        AdTestHelper l = new AdTestHelper();
        UtSupport.loadAppOpenAd(RuntimeEnvironment.getApplication(), l); // before init: -10
        Activity a = AdTestHelper.start(3);
        UtSupport.loadAppOpenAd(a, l);
        AdTestHelper.idle();
        assertTrue(UtSupport.isOpenAppAdReady());
        UtSupport.showAppOpenAd(a, l);
        AdTestHelper.idle();
        // The splash object is reached through the manager's impl so that click and dismiss can be
        // fired as the ad SDK would.
        OpenAdManager impl = (OpenAdManager) OpenAppAdManager.getInstance().impl;
        impl.splashAd.click();
        impl.splashAd.dismiss(); // loads the next ad for the last scene
        AdTestHelper.idle();
        assertEquals(Arrays.asList("error -10", "loaded", "showed", "clicked", "dismissed", "loaded"), l.calls);
        assertEquals(2, AdTestHelper.count("openApp", "loaded"));
        assertTrue(UtSupport.isOpenAppAdReady());
    }

    @Test
    public void prerequisiteErrorsComeBackAsTheirCodes() throws Exception {
        Activity a = AdTestHelper.start(3);
        AdTestHelper l = new AdTestHelper();
        AdHelper.destroyAppOpenAd();
        // Events are cleared, so the count at the end covers only the calls below.
        GameAnalytics.clearEvents();
        GameAdHolder.instance.totalSwitch = false;
        // Switch off gives -40, a blank unit id -80, a null activity -30, a call from a background
        // thread -20, and a show on a finished activity -30.
        AdHelper.loadAppOpenAd(a, l);
        GameAdHolder.instance.totalSwitch = true;
        String unitId = GameAdHolder.instance.appOpenUnitId;
        GameAdHolder.instance.appOpenUnitId = " ";
        AdHelper.loadAppOpenAd(a, l);
        GameAdHolder.instance.appOpenUnitId = unitId;
        AdHelper.loadAppOpenAd(null, l);
        // join() makes the background thread's error arrive before the next call.
        Thread t = new Thread(() -> AdHelper.loadAppOpenAd(a, l));
        t.start();
        t.join();
        a.finish();
        AdHelper.showAppOpenAd(a, l);
        assertEquals(Arrays.asList("error -40", "error -80", "error -30", "error -20", "error -30"), l.calls);
        assertEquals(4, AdTestHelper.count(null, "userLoad")); // each load past the init check is tracked
    }
}
