/*
 * Exercises the IronSource interstitial and the Unity interstitial and video adapters, each made
 * from its own ExistsCheck. IronSource's static loadLatencyMs delays the SDK's ready answer, which
 * lets one test push a load past the 30 s time-out by driving the main looper clock by hand.
 * tearDown puts the latency back to 0 so that other tests load at once. The Unity test shows that
 * an empty placement fails with 30003 and leaves both adapters unloaded.
 */
package com.tornetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.Application;

import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.IronSource;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.transsion.core.CoreUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IronSource and Unity adapters, made by their summaries, on their stand-in SDKs. */
@RunWith(RobolectricTestRunner.class)
public class IronSourceUnityAdapterTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The latency is static and outlives the test; resetting it here also covers a test that
        // fails before its own reset.
        IronSource.loadLatencyMs = 0;
    }

    @Test
    public void ironSourceLoadsShowsAndReportsTheUsersClickAndClose() throws Exception {
        BaseInterstitial ad = new com.tornetra.ironsource.check.ExistsCheck().getInterstitial(app, new Network(6, "is-key", "inst-1", 3));
        Recorder r = Recorder.load(ad, "loaded", 5000);
        ad.show(activity);
        assertTrue(r.await("impression", 2000));
        IronSource.clickShowing();
        // Click and close are fired on the showing ad by the test, as a user would.
        IronSource.closeShowing();
        assertTrue(r.await("closed", 2000));
        assertEquals("[loaded, triggerShow, impression, click, closed]", r.events.toString());
        // After the close, ContextProvider holds no active activity.
        assertEquals(null, ContextProvider.getInstance().getCurrentActiveActivity());
    }

    @Test
    public void ironSourceLoadOutlasting30sTimesOutIgnoresTheLateAnswerAndLoadsAgain() throws Exception {
        IronSource.loadLatencyMs = 40_000;
        BaseInterstitial ad = new com.tornetra.ironsource.check.ExistsCheck().getInterstitial(app, new Network(6, "is-key", "inst-2", 3));
        Recorder r = new Recorder();
        ad.setAdEventListener(r);
        ad.loadAd();
        // Moves the looper clock exactly to the 30 s time-out instead of using Recorder.await,
        // whose 100 ms steps would run past that boundary.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("[failed:30002]", r.events.toString());
        // 30 + 11 = 41 s of looper time passes the 40 s latency.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11)); // the late ready arrives
        // The short real sleep and the extra idle give the late answer time to arrive and be run
        // on the main looper.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertTrue(ad.isLoaded());
        // The late ready marks the ad as loaded but adds no loaded event after the failure.
        assertEquals("[failed:30002]", r.events.toString());
        IronSource.loadLatencyMs = 0;
        // With the latency back at 0, a second load on the same adapter succeeds normally.
        ad.loadAd();
        assertTrue(r.await("loaded", 2000));
    }

    @Test
    public void unityLoadOfAnEmptyPlacementFails() throws Exception {
        com.tornetra.unity.check.ExistsCheck unity = new com.tornetra.unity.check.ExistsCheck();
        BaseInterstitial ad = unity.getInterstitial(app, new Network(5, "game-1", "", 3));
        assertEquals("[failed:30003]", Recorder.load(ad, "failed", 5000).events.toString());
        assertFalse(ad.isLoaded());
        BaseVideo video = unity.getVideo(app, new Network(5, "game-1", "", 5));
        assertEquals("[failed:30003]", Recorder.load(video, "failed", 5000).events.toString());
        assertFalse(video.isLoaded());
    }
}
