/*
 * Exercises the source 2 native ad through AdHelper and AdmobNativeAdManager. A NativeKit holds
 * the container, binder, asset views and recorded events. Assets are set on the static
 * AdLoader.assets map before each load, and the keys present decide what the show puts into the
 * media slot: a media entry gives a MediaView, an image entry gives an ImageView. NativeKit.idle
 * runs the queued main-looper work after each call. The last test feeds load failures to the
 * manager's SDK listener directly to check the delayed retry.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.transsion.gamead.proguard.AdmobAdListener;
import com.transsion.gamead.proguard.AdmobNativeAdManager;
import com.transsion.gamead.proguard.RuntimeFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** Native ads through AdMob (source 2): load, show into the app's layout, click, close. */
@RunWith(RobolectricTestRunner.class)
public class AdMobNativeTest {
    @Test
    public void loadShowClickClose() throws Exception {
        NativeKit k = new NativeKit(2);
        AdLoader.assets.put("headline", "Sky Racer");
        AdLoader.assets.put("body", "Race the clouds");
        AdLoader.assets.put("callToAction", "Install");
        AdLoader.assets.put("advertiser", "Racer Studio");
        AdLoader.assets.put("icon", "https://ads.test/icon.png");
        // An empty media entry is enough for the show to place a MediaView in the media slot.
        AdLoader.assets.put("media", "");
        AdHelper.loadNative(k);
        NativeKit.idle();
        assertEquals(Arrays.asList("loaded"), k.events);

        AdHelper.showNative(k.container, k.binder, k);
        NativeKit.idle();
        assertSame(k.layout, k.container.getChildAt(0));
        // texts() joins headline, body, call to action and advertiser with "|", so all four text
        // assets were bound to the layout.
        assertEquals("Sky Racer|Race the clouds|Install|Racer Studio", k.texts());
        assertEquals(View.VISIBLE, k.icon.getVisibility());
        assertEquals(View.GONE, k.choices.getVisibility()); // no AdChoices icon
        assertTrue(k.media.getChildAt(0) instanceof MediaView);
        AdLoader.loaded.click();
        // show and impression come from showNative, and click comes from clicking the loaded ad
        // itself.
        assertEquals(Arrays.asList("loaded", "show", "impression", "click"), k.events);

        // Swapping media for image before the close makes the reloaded ad carry only a main image.
        AdLoader.assets.remove("media");
        AdLoader.assets.put("image", "https://ads.test/main.png");
        AdHelper.closeNative(); // destroys and requests the next ad
        NativeKit.idle();
        assertEquals(0, k.container.getChildCount());
        // Index 4 is the fifth event, the reload requested by closeNative after the four events
        // above.
        assertEquals("loaded", k.events.get(4));
        AdHelper.showNative(k.container, k.binder, k);
        NativeKit.idle();
        assertEquals(1, k.media.getChildCount());
        assertTrue(k.media.getChildAt(0) instanceof ImageView); // the main image
    }

    @Test
    public void showBeforeLoadFails() throws Exception {
        NativeKit k = new NativeKit(2);
        new AdmobNativeAdManager().show(k.container, k.binder, k);
        // With nothing loaded the show reports -90 and no other event.
        assertEquals(Arrays.asList("showFailed -90"), k.events);
    }

    @Test
    public void failedLoadIsRetriedWhenAutoRetryIsOn() throws Exception {
        NativeKit k = new NativeKit(2); // auto retry off
        AdmobNativeAdManager ad = new AdmobNativeAdManager();
        ad.loadListener = k;
        AdmobAdListener sdk = new AdmobAdListener(ad);
        // With retry off the failure is only reported to the listener as "failed 3".
        sdk.onAdFailedToLoad(new LoadAdError(3, "No fill"));
        RuntimeFlags.INSTANCE.retryEnabled = true;
        sdk.onAdFailedToLoad(new LoadAdError(3, "No fill")); // loads again 2 s later
        // Advancing the looper clock by 2 s runs the delayed reload. The second failure adds no
        // "failed" entry, only the later "loaded".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("failed 3", "loaded"), k.events);
    }
}
