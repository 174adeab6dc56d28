package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvelix.ogm.OriginMobile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** Runs the example host under Robolectric, Android's host here: `mvn -B -q -Pexample test`. */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    @Test
    public void run() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        while (!game.deviceSdkStarted.await(50, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        OriginMobile.current().shutdown();
    }
}
