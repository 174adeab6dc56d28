package com.transsion.gamead.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.proguard.AdListRegistry;
import com.transsion.gamead.proguard.FloatBallConfigHandler;
import com.transsion.gamead.proguard.LifecycleTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.server.AdConfigService;
import standin.server.StandInServer;

/** A synced config with float_open 1 shows the ball over the running game; a tap opens the H5 panel. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    static final String CONFIG = "{\"sourceType\":2,\"adSource\":\"{\\\"channel\\\":[]}\","
            + "\"floatBall\":{\"float_open\":1,\"activity\":\"https://h5.test/panel\",\"float_red\":1}}";

    /**
     * Unlike the sync test's helper, no idle runs after the last check, so the condition must
     * already hold when the loop ends after at most 400 rounds of 25 ms.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void configShowsBallAndTapOpensPanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = "none";
        AdConfigService service = new AdConfigService().setConfig(CONFIG);
        StandInServer server = StandInServer.start().handle(AdConfigService.PATH, service);
        System.setProperty("gamead.config.host", server.url(""));
        System.setProperty("gamead.config.publicKey", service.publicKeyBase64());
        AdInitializer.init(new AdInitializer.Builder(app).setEnv("test"));
        // The tracker is kept before the game starts because the handler is only reachable from
        // the registry list right after init.
        LifecycleTracker tracker = ((FloatBallConfigHandler) AdListRegistry.adList.list.get(0)).tracker;
        ActivityController<Activity> gameRun = Robolectric.buildActivity(Activity.class).setup();
        Activity game = gameRun.get(); // the game runs meanwhile

        // The wait covers attachment to a window and not only a non-null view, because the ball
        // must actually be shown over the game.
        await(() -> tracker.floatBall.ballView != null && tracker.floatBall.ballView.isAttachedToWindow());
        FloatBallView ball = tracker.floatBall.ballView;
        assertSame(game, ((android.content.MutableContextWrapper) ball.getContext()).getBaseContext());
        // The config here has float_red 1, and the red point is expected to be visible.
        assertEquals(android.view.View.VISIBLE, ball.redPointVisibility());

        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart that move by one pixel are expected to count as a tap;
        // idling afterwards runs the work the tap posts.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 11, 11, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.panel.attached);
        assertTrue(((ViewGroup) tracker.webView.getParent()).isAttachedToWindow());
        assertEquals("https://h5.test/panel", shadowOf(tracker.webView).getLastLoadedUrl());
        server.stop();

        // Another Activity opens and is finished; Android resumes the game before destroying it.
        gameRun.pause().stop();
        // While the other Activity is in front, the ball's base context is expected to have moved
        // to it.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        assertSame(other.get(), ((android.content.MutableContextWrapper) ball.getContext()).getBaseContext());
        other.get().finish();
        other.pause();
        // The game resumes before the other Activity is destroyed, so that destroy must not take
        // down the ball, which by then is based on the game.
        gameRun.restart().start().resume();
        other.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The same view instance, not a new one, is expected after the switch back.
        assertSame(ball, tracker.floatBall.ballView);
        assertTrue(ball.isAttachedToWindow() && ball.hasShown());
        assertSame(game, ((android.content.MutableContextWrapper) ball.getContext()).getBaseContext());
    }
}
