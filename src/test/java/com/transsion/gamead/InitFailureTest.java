package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.transsion.gamecore.util.EncryptSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * Release env reads the "online" section, which has no TopOn app id: with source 3 init fails with
 * 400 and stays there (no ad source started, no completion).
 */
@RunWith(RobolectricTestRunner.class)
public class InitFailureTest {
    @Test
    public void missingAppIdGives400AndStays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = new File("missing").getPath();
        EncryptSP.init(app);
        EncryptSP.putString("sp.key.adconfig", "{\"sourceType\":3,\"outOpen\":1,\"loadOpen\":1,\"adRefresh\":30,\"adSource\":\"\"}");
        InitHelper h = new InitHelper();
        h.listen(); // before init: told -1 (not started) at once
        AdInitializer.init(app, "release", false);
        h.awaitFinal();
        Thread.sleep(300);
        h.awaitFinal();
        assertEquals(Arrays.asList(-1, 100, 400), h.states);
        assertFalse(AdInitializer.isInitialized());
        assertNull(InitHelper.event("adSourceStart"));
        assertNull(InitHelper.event("initComplete"));
        assertEquals("online_app_key", InitHelper.event("init").getString("app_key"));
    }
}
