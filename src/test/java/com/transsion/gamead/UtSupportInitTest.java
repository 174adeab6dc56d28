/*
 * Inits through UtSupport, the engine bridge, from a started activity and checks the same state
 * sequence as a direct init, plus the analytics events added when the plugin is the caller: the
 * very first event, the plugin version and the callBySupport flag.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.transsion.game.analytics.GameAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** The engine bridge's init: plugin events around the same init, called by the plugin. */
@RunWith(RobolectricTestRunner.class)
public class UtSupportInitTest {
    @Test
    public void pluginInitReachesReadyWithPluginEvents() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The library path does not exist, so no engine is detected.
        activity.getApplicationInfo().nativeLibraryDir = new File("missing").getPath();
        InitHelper h = new InitHelper();
        h.listen();
        UtSupport.init(activity, "test", true);
        h.awaitFinal();
        assertEquals(Arrays.asList(-1, 100, 200), h.states);
        // Index 0: the plugin's first event is logged before any event of init itself.
        assertEquals("pluginInitFirst", GameAnalytics.getEvents().get(0).getString("action"));
        assertEquals("1.1.0.0", InitHelper.event("pluginInit").getString("pluginVersion"));
        assertTrue(InitHelper.event("gameInfo").getBoolean("callBySupport"));
        assertNotNull(InitHelper.event("initComplete"));
    }
}
