/*
 * Inits the SDK with source 1 against a local HTTP server that serves the mediation's cloud
 * config. The Cloud rule starts the server, points TAdManager at it through a system property and
 * runs the shared init with source 1. After the test it stops the server and clears the property.
 * The other source 1 tests reuse the rule, so CLOUD lists a code seat for each ad type they load.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tornetra.mediation.config.TAdManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.server.MediationConfigService;
import standin.server.StandInServer;

/** A stored server config with source 1 (hs): init waits for the mediation's cloud config, then is ready. */
@RunWith(RobolectricTestRunner.class)
public class HsInitTest {
    /**
     * Each codeSeatId at the top level becomes a unit id in GameAdHolder (hs_interstitial is
     * checked below), and each seat holds one network entry with its own application and placement
     * id.
     */
    static final String CLOUD = "{\"codeSeats\":[{\"codeSeatId\":\"hs_interstitial\",\"adt\":3,\"networks\":["
            + "{\"source\":5,\"applicationId\":\"game-1\",\"codeSeatId\":\"placement-1\"}]},"
            + "{\"codeSeatId\":\"hs_reward\",\"adt\":5,\"networks\":[{\"source\":5,\"applicationId\":\"game-1\",\"codeSeatId\":\"video-1\"}]},"
            + "{\"codeSeatId\":\"hs_banner\",\"adt\":2,\"networks\":[{\"source\":5,\"applicationId\":\"game-1\",\"codeSeatId\":\"banner-p\"}]},"
            + "{\"codeSeatId\":\"hs_app_open\",\"adt\":4,\"networks\":[{\"source\":5,\"applicationId\":\"game-1\",\"codeSeatId\":\"open-1\"}]}]}";
    @Rule
    public final Cloud cloud = new Cloud();

    /** The mediation's cloud server, serving CLOUD from the init until the test ends. */
    static final class Cloud extends ExternalResource {
        /**
         * Set by initHs and stopped by after().
         */
        private StandInServer server;

        /** Starts the server and inits the SDK with source 1 (test env: app id hs_app_id). */
        void initHs(InitHelper h) throws Exception {
            // The served config is keyed by hs_app_id, the app id the test env uses for source 1.
            server = StandInServer.start().handle("/tornetra/cloud", new MediationConfigService().put("hs_app_id", CLOUD));
            // The property has to be set before the init so the mediation fetches its config from
            // this server.
            System.setProperty(TAdManager.CLOUD_URL_PROPERTY, server.url("/tornetra/cloud"));
            AdTestHelper.init(1, h);
        }

        @Override
        protected void after() {
            // Stopping the server and clearing the property keeps the next test from reaching a
            // server that is no longer there.
            server.stop();
            System.clearProperty(TAdManager.CLOUD_URL_PROPERTY);
        }
    }

    @Test
    public void initWithSourceOneReachesReadyAfterTheCloudConfig() throws Exception {
        InitHelper h = new InitHelper();
        cloud.initHs(h);
        // The same -1, 100, 200 sequence as on source 2, reached only once the cloud config was
        // served.
        assertEquals(Arrays.asList(-1, 100, 200), h.states);
        // hs_interstitial comes from the served CLOUD seats, not from the stored server config.
        assertEquals("hs_interstitial", GameAdHolder.instance.interstitialUnitId);
        assertEquals(1, InitHelper.event("adSourceStart").getInt("adSourceType"));
        assertEquals(1, InitHelper.event("adSourceInit").getInt("adSourceType"));
        assertTrue(InitHelper.event("initComplete").getBoolean("initResult"));
    }
}
