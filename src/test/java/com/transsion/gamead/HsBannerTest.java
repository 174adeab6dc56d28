/*
 * Loads a banner on source 1 through the TGBannerView from AdHelper. The Cloud rule serves the
 * mediation config and stops it after the test. The shared await idles the main looper until each
 * expected callback arrives. The banner view's first child is the mediation's container, and its
 * first child is clicked to get "opened". destroy then detaches the view.
 */
package com.transsion.gamead;

import static com.transsion.gamead.HsInterstitialTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.transsion.gamead.impl.TGBannerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With source 1 the facade's banner view loads a banner through the mediation (Unity stand-in); a click opens it. */
@RunWith(RobolectricTestRunner.class)
public class HsBannerTest {
    @Rule
    public final HsInitTest.Cloud cloud = new HsInitTest.Cloud();

    @Test
    public void loadShowClickDestroy() throws Exception {
        cloud.initHs(new InitHelper());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get(); // started after init, as in an app
        AdTestHelper seen = new AdTestHelper();
        TGBannerView view = AdHelper.newInstanceTGBannerView(activity);
        view.setListener(seen);
        view.load(activity);
        // await returns false after its polling limit, so a missing impression fails here rather
        // than hanging.
        assertTrue(await(() -> seen.calls.contains("impression")));
        ViewGroup mediation = (ViewGroup) view.getChildAt(0);
        // The click goes to the ad view inside the mediation container, not to the banner view
        // itself.
        mediation.getChildAt(0).performClick();
        assertTrue(await(() -> seen.calls.contains("opened")));
        view.destroy(activity);
        assertEquals(null, view.getParent());
        // The list ends at "opened", so destroy removed the view without reporting a close.
        assertEquals("[loaded, impression, opened]", seen.calls.toString());
    }
}
