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

import java.util.ArrayList;
import java.util.List;

/** With source 1 the facade's banner view loads a banner through the mediation (Unity stand-in); a click opens it. */
@RunWith(RobolectricTestRunner.class)
public class HsBannerTest {
    @Rule
    public final HsInitTest.Cloud cloud = new HsInitTest.Cloud();

    @Test
    public void loadShowClickDestroy() throws Exception {
        cloud.initHs(new InitHelper());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get(); // started after init, as in an app
        List<String> seen = new ArrayList<>();
        TGBannerView view = AdHelper.newInstanceTGBannerView(activity);
        view.setListener(new GameAdBannerListener() {
            public void onAdLoaded() { seen.add("loaded"); }
            public void onAdFailedToLoad(int code, String msg) { seen.add("failed " + code); }
            public void onAdOpened() { seen.add("opened"); }
            public void onAdImpression() { seen.add("impression"); }
            public void onAdClosed() { seen.add("closed"); }
        });
        view.load(activity);
        assertTrue(await(() -> seen.contains("impression")));
        ViewGroup mediation = (ViewGroup) view.getChildAt(0);
        mediation.getChildAt(0).performClick();
        assertTrue(await(() -> seen.contains("opened")));
        view.destroy(activity);
        assertEquals(null, view.getParent());
        assertEquals("[loaded, impression, opened]", seen.toString());
    }
}
