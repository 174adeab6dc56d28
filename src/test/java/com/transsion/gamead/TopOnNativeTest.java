package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.VideoView;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeImageView;
import com.transsion.gamead.proguard.NativeAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Native ads through TopOn (source 3): load, show into the app's layout, click, close. */
@RunWith(RobolectricTestRunner.class)
public class TopOnNativeTest {
    @Test
    public void loadShowClickClose() throws Exception {
        NativeKit k = new NativeKit(3);
        ATNative.assets.put("title", "Castle Siege");
        ATNative.assets.put("description", "Build and defend");
        ATNative.assets.put("adFrom", "Siege Games");
        ATNative.assets.put("icon", "https://ads.test/icon.png");
        ATNative.assets.put("adChoice", "https://ads.test/choice.png");
        // An empty media value yields the SDK's plain View in the media slot, as checked below.
        ATNative.assets.put("media", "");
        AdHelper.loadNative(k);
        NativeKit.idle();
        assertEquals(Arrays.asList("loaded"), k.events);

        AdHelper.showNative(k.container, k.binder, k);
        NativeKit.idle();
        assertSame(k.layout, ((ATNativeAdView) k.container.getChildAt(0)).getChildAt(0));
        // The call to action is empty, hence the "||" between description and source.
        assertEquals("Castle Siege|Build and defend||Siege Games", k.texts());
        assertEquals(View.GONE, k.cta.getVisibility()); // no call to action
        assertTrue(k.media.getChildAt(0).getClass() == View.class); // the SDK's media view
        k.cta.performClick();
        assertEquals(Arrays.asList("loaded", "show", "impression", "click"), k.events);

        // The second ad: a video, a call to action, and no adFrom.
        ATNative.assets.remove("media");
        ATNative.assets.put("video", "https://ads.test/v.mp4");
        ATNative.assets.put("cta", "Play"); // the reused views: a field hidden for one ad shows for the next
        ATNative.assets.remove("adFrom");
        AdHelper.closeNative(); // destroys and requests the next ad
        NativeKit.idle();
        assertEquals(0, k.container.getChildCount());
        // The fifth event, index 4, is the load that closeNative requested.
        assertEquals("loaded", k.events.get(4));
        AdHelper.showNative(k.container, k.binder, k);
        assertTrue(k.media.getChildAt(0) instanceof VideoView);
        assertEquals(View.VISIBLE, k.cta.getVisibility());
        // A field missing from this ad is hidden, while the call to action hidden before is shown
        // again.
        assertEquals(View.GONE, k.adFrom.getVisibility());

        ATNative.assets.remove("video");
        ATNative.assets.put("mainImage", "https://ads.test/main.png");
        ATNative.assets.put("adFrom", "Siege Games");
        AdHelper.closeNative();
        NativeKit.idle();
        AdHelper.showNative(k.container, k.binder, k);
        assertEquals("https://ads.test/main.png", ((ATNativeImageView) k.media.getChildAt(0)).getImageUrl());
        // A single child means the image view replaced the previous video view rather than joining
        // it.
        assertEquals(1, k.media.getChildCount());
        assertEquals(View.VISIBLE, k.adFrom.getVisibility());
    }

    @Test
    public void blankUnitIdFailsLoadAndShowsNothing() throws Exception {
        NativeKit k = new NativeKit(3);
        // The unit id is blank only while the manager is built and is restored at once, so only
        // this manager holds the blank id.
        String unit = GameAdHolder.instance.nativeUnitId;
        GameAdHolder.instance.nativeUnitId = " ";
        NativeAdManager ad = new NativeAdManager();
        GameAdHolder.instance.nativeUnitId = unit;
        ad.load(k);
        ad.show(k.container, k.binder, k); // no ATNative behind a blank unit: returns
        NativeKit.idle();
        // The load fails with -1, and the show that follows adds no callback of its own.
        assertEquals(Arrays.asList("failed -1"), k.events);
        assertEquals(0, k.container.getChildCount());
    }

    @Test
    public void switchedOffOnlyLogs() throws Exception {
        NativeKit k = new NativeKit(3);
        GameAdHolder.instance.totalSwitch = false;
        AdHelper.loadNative(k);
        AdHelper.showNative(k.container, k.binder, k);
        AdHelper.closeNative();
        NativeKit.idle();
        // The switch is a shared field, restored before the asserts so a failing assert cannot
        // leave it off.
        GameAdHolder.instance.totalSwitch = true;
        assertTrue(k.events.isEmpty());
        assertEquals(0, k.container.getChildCount());
    }
}
