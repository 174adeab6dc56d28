/*
 * Tests the AdMob banner path through UtSupport's static calls: configuration, placement inside
 * the activity's content frame, listener calls, analytics counts, the 30 s refresh, visibility,
 * close and destroy. The second test calls the factory's BaseBanner directly and sets its fields
 * to reach two failure paths.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.transsion.gamead.impl.BaseBanner;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.proguard.AdImplFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The banner through ad source 2 (AdMob), from UtSupport: layout, callbacks, revenue, refresh, close. */
@RunWith(RobolectricTestRunner.class)
public class AdMobBannerTest {
    @Test
    public void bannerSitsInTheActivityAndRefreshes() throws Exception {
        Activity a = AdTestHelper.start(2);
        AdTestHelper l = new AdTestHelper();
        // The asserts below show the resulting layout: full width, 150 high, start margin 20,
        // gravity top and end.
        UtSupport.configBanner(a, 0, 150, 20, 1, 2);
        UtSupport.loadBanner(a, l);
        AdTestHelper.idle();
        TGBannerView view = UtSupport.getTGBannerView();
        assertSame(a.findViewById(android.R.id.content), view.getParent());
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, p.width);
        assertEquals(150, p.height);
        assertEquals(20, p.getMarginStart());
        assertEquals(Gravity.TOP | Gravity.END, p.gravity);
        assertEquals(Arrays.asList("loaded", "impression"), l.calls);
        // Exactly one adRevenue event follows the impression.
        assertEquals(1, AdTestHelper.count("banner", "adRevenue"));
        AdView ad = view.findViewById(R.id.banner_ad);
        ad.click();
        // The AdView's click and close reach the listener as opened and closed.
        ad.close();
        assertEquals(Arrays.asList("loaded", "impression", "opened", "closed"), l.calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the refresh reloads
        // After 30 s of looper time, the refresh has loaded a second banner.
        assertEquals(2, AdTestHelper.count("banner", "loaded"));
        // The value 2 hides the banner as GONE.
        UtSupport.setBannerVisibility(2);
        assertEquals(View.GONE, view.getVisibility());
        UtSupport.closeBanner(a);
        assertNull(view.getParent());
        UtSupport.loadBanner(a, l); // close, then load: one refresh loop, not two
        AdTestHelper.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The count goes from 2 to 3 with the new load, and to 4 after 30 s of refresh.
        assertEquals(4, AdTestHelper.count("banner", "loaded"));
        Thread game = new Thread(() -> { // the game thread destroys, then hides, before the main thread runs either
            UtSupport.destroyBanner(a);
            UtSupport.setBannerVisibility(1);
        });
        game.start();
        // After idling, the hide queued behind the destroy leaves no banner view.
        game.join();
        AdTestHelper.idle();
        assertNull(UtSupport.getTGBannerView());
    }

    @Test
    public void missingContainerAndFinishingActivityAreReported() throws Exception {
        Activity a = AdTestHelper.start(2);
        AdTestHelper l = new AdTestHelper();
        BaseBanner banner = AdImplFactory.instance.getBanner();
        banner.listener = l;
        // Without a container, this load reports failed -61.
        banner.loadBanner(a, 0); // no container
        banner.container = a.findViewById(android.R.id.content);
        banner.isLoading = true;
        a.finish();
        // With a container set, a load on a finishing activity while isLoading is true reports
        // failed -30 and clears isLoading.
        banner.loadBanner(a, 0);
        AdTestHelper.idle();
        assertEquals(Arrays.asList("failed -61", "failed -30"), l.calls);
        assertFalse(banner.isLoading);
    }
}
