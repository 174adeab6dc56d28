/*
 * Checks game-core helpers under Robolectric after a setUp that initialises the core util,
 * encrypted preferences and GameCoreInitializer in debug mode, and clears recorded analytics
 * events. The cases cover the MCC lookup and its tracking events, request encryption with a server
 * RSA key and decryption back, a tracker submit stamped with the SDK version, and how
 * CPActivityManager stores an end state.
 */
package com.transsion.gamecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.policy.activity.CPActivityManager;
import com.transsion.gamead.proguard.TrackerObserver;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.proguard.GcmKeyProvider;
import com.transsion.gamecore.track.BaseTracker;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.track.TrackerMcc;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.DeviceParams;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPairGenerator;
import java.util.List;

/** The game-core helpers the SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameCoreHelpersTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        EncryptSP.init(app);
        GameCoreInitializer.init(new GameCoreInitializer.Builder(app).setDebuggable(true));
        // Clearing recorded events lets each test read its own events starting from index 0.
        GameAnalytics.clearEvents();
    }

    @Test
    public void mccPrefersDebugPropertyAndReportsThroughTrackerProxy() {
        TrackerHelper.addObserver(new TrackerObserver());
        // Given " 46001 ", the expected result 460 is the first three digits once the spaces are
        // gone. The tracker from TrackerHelper reports through the observer just added: an
        // mccStart event, then one with value 460 and success true.
        assertEquals("460", DeviceParams.mcc(TrackerHelper.getTracker(TrackerMcc.class), " 46001 ", null));
        List<Bundle> events = GameAnalytics.getEvents();
        assertEquals("mccStart", events.get(0).getString("action"));
        assertEquals("460", events.get(1).getString("value"));
        assertTrue(events.get(1).getBoolean("success"));
        // With SIM operator 31026, getMcc is expected to give its first three digits, 310.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("31026");
        assertEquals("310", GameSDKUtils.getMcc());
    }

    @Test
    public void requestIsEncryptedOnlyWithServerKeyAndDecryptsBack() throws Exception {
        // No public key is set yet, and requestFormat gives null instead of a body.
        assertNull(DataParse.requestFormat("{}"));
        GcmKeyProvider.setPublicKey(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic());
        JsonObject body = new JsonObject();
        body.addProperty("app_key", "k");
        GcmEncryptResult result = DataParse.requestFormat(body);
        // The encrypted param passes through responseParse and comes back as the same JSON text.
        String json = DataParse.responseParse(String.class, result.requestFormat.param, null);
        assertEquals("{\"app_key\":\"k\"}", json);
        // An encrypt result with its first four characters cut off is expected not to parse, so
        // responseParse gives null.
        assertNull(DataParse.responseParse(String.class, GameSDKUtils.encrypt("x").substring(4), null));
    }

    @Test
    public void trackerSubmitsWithManifestVersion() {
        new BaseTracker().target("pay").action("click").result("ok").value("v").submit();
        Bundle event = GameAnalytics.getEvents().get(0);
        assertEquals("6.3.0.0", event.getString("ad_ver"));
        assertEquals("click", event.getString("action"));
    }

    @Test
    public void endActivityStoresEndStateUnderNamedKey() {
        CPActivityManager.getInstance().endActivity("level", 2);
        // The key joins the name and the state with "._."; the value read back is 3, and the
        // default -1 would mean nothing was stored.
        assertEquals(3, EncryptSP.getInt("level._.2", -1));
    }
}
