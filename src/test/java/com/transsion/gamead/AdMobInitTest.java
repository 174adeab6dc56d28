/*
 * Checks one full SDK init on ad source 2. An InitHelper listener is registered before init and
 * records the state sequence. The test then reads the recorded analytics events and the Mobile Ads
 * request configuration. A native library directory holding liblayaair.so lets the init report the
 * game engine platform. A second init at the end must leave the recorded states unchanged.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Init through the default ad source 2 (AdMob): 100 then 200, with the init events. */
@RunWith(RobolectricTestRunner.class)
public class AdMobInitTest {
    @Test
    public void initReachesReadyThroughAdMob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InitHelper h = new InitHelper();
        // The temp directory becomes the application's native library dir, so the init's platform
        // check finds the .so file and the gameInfo event reports LayaAir.
        File libs = Files.createTempDirectory("lib").toFile(); // a LayaAir game's native libraries
        new File(libs, "liblayaair.so").createNewFile();
        app.getApplicationInfo().nativeLibraryDir = libs.getPath();
        assertFalse(AdInitializer.isInitialized());
        h.listen(); // before init: told -1 (not started) at once
        AdInitializer.init(new AdInitializer.Builder(app).setEnv("test").setDebuggable(true)
                .setTestDeviceIds(Arrays.asList("device-1")));
        h.awaitFinal();
        // -1 comes from the registration at listen(), and 100 and 200 come from the init.
        // awaitFinal stops polling as soon as 200 or 400 has been heard.
        assertEquals(Arrays.asList(-1, 100, 200), h.states);
        assertTrue(AdInitializer.isInitialized());
        assertEquals("admob_interstitial", GameAdHolder.instance.interstitialUnitId);
        assertEquals("test_app_key", InitHelper.event("init").getString("app_key"));
        assertNotNull(InitHelper.event("initStart"));
        assertEquals("LayaAir", InitHelper.event("gameInfo").getString("platform"));
        // Both source events carry adSourceType 2, the source this test uses because no stored
        // config names another.
        assertEquals(2, InitHelper.event("adSourceStart").getInt("adSourceType"));
        Bundle sourceInit = InitHelper.event("adSourceInit");
        assertEquals(2, sourceInit.getInt("adSourceType"));
        assertEquals(1, sourceInit.getInt("initTimes"));
        Bundle complete = InitHelper.event("initComplete");
        assertTrue(complete.getBoolean("initResult"));
        assertEquals(0, complete.getInt("firstLaunch"));
        // The test device ids given to the Builder reach the Mobile Ads request configuration.
        assertEquals(Arrays.asList("device-1"), com.google.android.gms.ads.MobileAds.getRequestConfiguration().getTestDeviceIds());

        AdInitializer.init(app, "test", true); // a second init only logs
        h.awaitFinal();
        // The list is still three states long, so the second init reported no new state.
        assertEquals(Arrays.asList(-1, 100, 200), h.states);
    }
}
