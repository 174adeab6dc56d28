/*
 * Seeds encrypted preferences with a server ad config choosing source 3, whose channel entry
 * carries its own reward unit id. It then runs init through the Builder and checks the state
 * sequence, that the TopOn SDK has been started, which unit ids GameAdHolder ended with, and the
 * analytics events that InitHelper reads back.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.core.api.ATSDK;
import com.transsion.gamecore.util.EncryptSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** A server config stored by an earlier start picks ad source 3 (TopOn): init is ready at once. */
@RunWith(RobolectricTestRunner.class)
public class TopOnInitTest {
    @Test
    public void storedServerConfigSelectsTopOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = new File("missing").getPath();
        EncryptSP.init(app);
        // adSource is itself a JSON string holding a channel list; the one entry supplies only a
        // reward unit id.
        EncryptSP.putString("sp.key.adconfig", "{\"sourceType\":3,\"outOpen\":1,\"loadOpen\":1,\"adRefresh\":30,"
                + "\"adSource\":\"{\\\"channel\\\":[{\\\"name\\\":\\\"aha\\\",\\\"TopOn_RewardUnitId\\\":\\\"cloud_reward\\\"}]}\"}");
        InitHelper h = new InitHelper();
        h.listen(); // before init: told -1 (not started) at once
        AdInitializer.init(new AdInitializer.Builder(app).setDebuggable(true));
        h.awaitFinal();
        // -1 comes from listen() before init, then 100 while running and 200 when ready.
        assertEquals(Arrays.asList(-1, 100, 200), h.states);
        assertTrue(ATSDK.isInited());
        assertEquals("cloud_reward", GameAdHolder.instance.rewardUnitId); // the cloud id wins
        // No channel field names an interstitial id, so the default stays.
        assertEquals("topon_interstitial", GameAdHolder.instance.interstitialUnitId);
        assertEquals(3, InitHelper.event("adSourceStart").getInt("adSourceType"));
        assertEquals("Other", InitHelper.event("gameInfo").getString("platform"));
        assertTrue(InitHelper.event("initComplete").getBoolean("initResult"));
    }
}
