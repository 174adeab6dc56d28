package com.transsion.gamead.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.proguard.AdListRegistry;
import com.transsion.gamead.proguard.FloatBallConfigHandler;
import com.transsion.gamead.proguard.SourceRequestEvent;
import com.transsion.gamecore.util.EncryptSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.server.AdConfigService;
import standin.server.StandInServer;

/** Init syncs the config server's config: stored at once (the float ball hears it), applied by the next start. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigSyncTest {
    /**
     * The adSource value is a JSON string nested inside the JSON, so it reads back unescaped as
     * {"channel":[]}; adRefresh 30 becomes a banner refresh time of 30000 once applied.
     */
    static final String CONFIG = "{\"sourceType\":3,\"outOpen\":1,\"loadOpen\":1,\"adRefresh\":30,\"offlineAd\":true,"
            + "\"adSource\":\"{\\\"channel\\\":[]}\",\"floatBall\":{\"float_open\":1,\"activity\":\"https://h5.test/panel\",\"float_red\":2}}";

    /** Points the client's settings (host, server public key) at the service on a stand-in server. */
    static StandInServer serve(AdConfigService service) throws Exception {
        StandInServer server = StandInServer.start().handle(AdConfigService.PATH, service);
        // Both properties are set before AdInitializer.init runs, so the sync that init starts
        // goes to this server with this service's key.
        System.setProperty("gamead.config.host", server.url(""));
        System.setProperty("gamead.config.publicKey", service.publicKeyBase64());
        return server;
    }

    /**
     * Allows up to 400 rounds of 25 ms, about 10 seconds, and drains main-looper tasks each round.
     * The last idle runs anything posted after the final check, and the assert fails the test on
     * timeout.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Keeps only the result field of source_request events, in logging order, so index 0 is the
     * first result recorded.
     */
    static List<String> sourceRequests() {
        return GameAnalytics.getEvents().stream().filter(b -> "source_request".equals(b.getString("action")))
                .map(b -> b.getString("result")).collect(Collectors.toList());
    }

    @Test
    public void serverConfigIsStoredThenApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = "none";
        AdConfigService service = new AdConfigService().setConfig(CONFIG);
        StandInServer server = serve(service);
        AdInitializer.init(new AdInitializer.Builder(app).setEnv("test"));
        // The handler is taken from the registry right after init, while it is still listed; once
        // the config is handed out, the list is expected to be empty.
        FloatBallConfigHandler ball = (FloatBallConfigHandler) AdListRegistry.adList.list.get(0);
        await(() -> sourceRequests().contains("success"));
        assertEquals("start", sourceRequests().get(0));
        assertEquals(CONFIG, EncryptSP.getString("sp.key.adconfig", null));
        assertTrue(EncryptSP.getBoolean("offline_ad_enable", false));
        assertEquals("test_app_key", service.lastRequest().getString("app_key"));
        assertEquals(-1, service.lastRequest().getInt("offVersion"));
        await(() -> ball.tracker.webView != null); // the float-ball handler got the synced config
        assertEquals("https://h5.test/panel", shadowOf(ball.tracker.webView).getLastLoadedUrl());
        assertEquals(2, ball.tracker.floatBall.redDot);
        assertTrue(AdListRegistry.adList.list.isEmpty());
        assertEquals(2, AdConfigHelper.getAdSource()); // this start keeps its source

        // A fresh SourceRequestEvent makes getAdConfig read the stored config, so sourceType 3 and
        // adRefresh 30 apply only from here.
        AdConfigHelper.getAdConfig(new SourceRequestEvent()); // the next start
        assertEquals(3, AdConfigHelper.getAdSource());
        assertEquals(30000, AdConfigHelper.getBannerRefreshTime());
        assertEquals("{\"channel\":[]}", AdConfigHelper.getAdUnitConfig());
        server.stop();
    }
}
