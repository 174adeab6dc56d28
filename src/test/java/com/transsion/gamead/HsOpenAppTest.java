/*
 * Runs the app-open ad on source 1 through AdHelper with an AdTestHelper listener. The Cloud rule
 * serves the mediation config. UnityAds hooks click and end the show, and the shared await waits
 * for each callback, including the reload that the dismiss triggers.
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

/** With source 1 the app-open ad loads through the mediation (Unity stand-in), shows, is clicked, closes and reloads. */
@RunWith(RobolectricTestRunner.class)
public class HsOpenAppTest {
    @Rule
    public final HsInitTest.Cloud cloud = new HsInitTest.Cloud();

    @Test
    public void loadShowClickCloseReload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cloud.initHs(new InitHelper());
        AdTestHelper l = new AdTestHelper();
        AdHelper.loadAppOpenAd(activity, l);
        assertTrue(await(AdHelper::isOpenAppAdReady));
        AdHelper.showAppOpenAd(activity, l);
        assertTrue(await(() -> l.calls.contains("showed")));
        UnityAds.clickShowing();
        // A SKIPPED finish ends the show, and the listener hears it as "dismissed".
        UnityAds.finishShowing(UnityAds.UnityAdsShowCompletionState.SKIPPED);
        // Five calls means the reload after dismiss has also arrived.
        assertTrue(await(() -> l.calls.size() == 5));
        assertEquals("[loaded, showed, clicked, dismissed, loaded]", l.calls.toString());
    }
}
