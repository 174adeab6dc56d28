/*
 * Checks the TopOn banner path with the AdTestHelper fixture, which is also the listener
 * collecting callbacks in calls. One test loads a TGBannerView into a started activity and follows
 * it through attach, callbacks, a timed refresh, hide, close and destroy. The other calls
 * BaseBanner.loadBanner directly, with fields set by hand, to see the failure that is reported
 * when no container is available.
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
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.transsion.gamead.impl.BaseBanner;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.proguard.AdImplFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The banner through ad source 3 (TopOn), from AdHelper's banner view: layout, callbacks, refresh, close. */
@RunWith(RobolectricTestRunner.class)
public class TopOnBannerTest {
    @Test
    public void bannerSitsInTheActivityAndRefreshes() throws Exception {
        Activity a = AdTestHelper.start(3);
        AdTestHelper l = new AdTestHelper();
        TGBannerView view = AdHelper.newInstanceTGBannerView(a);
        view.setListener(l);
        view.load(a);
        AdTestHelper.idle();
        // The banner attaches itself to the activity's content frame, anchored at the bottom
        // centre.
        assertSame(a.findViewById(android.R.id.content), view.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        assertEquals(Arrays.asList("loaded", "impression"), l.calls);
        // The ad SDK's banner is the view's first child; its click and close are reported as
        // "opened" and "closed".
        ATBannerView ad = (ATBannerView) view.getChildAt(0);
        ad.click();
        ad.close();
        assertEquals(Arrays.asList("loaded", "impression", "opened", "closed"), l.calls);
        // Thirty seconds of looper time let the refresh fire, so a second banner "loaded" event is
        // tracked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the refresh reloads
        assertEquals(2, AdTestHelper.count("banner", "loaded"));
        view.setVisibility(View.INVISIBLE);
        view.close(a);
        assertNull(view.getParent());
        // Destroy empties the view of the SDK banner as well as detaching it.
        view.destroy(a);
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void missingContainerIsReported() throws Exception {
        Activity a = AdTestHelper.start(3);
        AdTestHelper l = new AdTestHelper();
        BaseBanner banner = AdImplFactory.instance.getBanner();
        banner.listener = l;
        // isLoading is set by hand to check that the -140 failure resets it.
        banner.isLoading = true;
        banner.loadBanner(a, 0);
        assertEquals(Arrays.asList("failed -140"), l.calls);
        assertFalse(banner.isLoading);
    }
}
