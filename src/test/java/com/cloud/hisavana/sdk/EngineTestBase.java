/*
 * Base class of the engine tests. Before each test it initialises CoreUtil, turns on AdManager
 * debug mode, starts a StandInServer serving an AdServerService under /hisavana and points
 * AdManager at it; after each test it stops the server. Helpers build ads from JSON, idle the main
 * looper until a condition holds, and run a default-ad query synchronously. Recorder keeps the
 * latest load, error, bid and timeout the engine reports.
 */
package com.cloud.hisavana.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.transsion.core.CoreUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.server.AdServerService;
import standin.server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server with the ad-server service and points the engine at it; waits for background work. */
public abstract class EngineTestBase {
    protected static final String AD_PATH = "/hisavana";
    protected StandInServer server;
    protected AdServerService ads;

    @Before
    public void startServer() throws Exception {
        CoreUtil.init(RuntimeEnvironment.getApplication());
        AdManager.setDebug(true);
        ads = new AdServerService();
        server = StandInServer.start().handle(AD_PATH, ads);
        AdManager.setServerUrl(server.url(AD_PATH));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (background threads are real). */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds with 20 ms sleeps, about five seconds of wall time, before failing.
        for (int i = 0; i < 250; i++) {
            // Idling first lets posted callbacks run before the check; the sleep gives the
            // background threads time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    protected static AdsDTO ad(String json) {
        return GsonUtil.fromJson(json, AdsDTO.class);
    }

    /** The default ads a query of the seat gives now, and the status string (last element's holder). */
    protected static List<AdsDTO> queryDefault(String seat, boolean noVulgar, String[] status) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        List<AdsDTO> result = new ArrayList<>();
        // Asks for up to 5 ads; the latch waits for the callback, which may come from another
        // thread.
        DefaultDbManager.INSTANCE.queryDefaultAds(1, seat, 5, noVulgar, 0, (ads, s) -> {
            result.addAll(ads);
            status[0] = s;
            done.countDown();
        });
        // A query that never answers fails the test rather than returning an empty list.
        if (!done.await(5, TimeUnit.SECONDS)) {
            fail("no default-ad result");
        }
        return result;
    }

    /** Records what the engine reports. */
    protected static class Recorder extends AdListener {
        List<TaNativeInfo> loaded;
        TaErrorCode error;
        BidInfo bid;
        boolean timedOut;

        @Override
        public void onAdLoaded(List<TaNativeInfo> infos) {
            loaded = infos;
        }

        @Override
        public void onError(TaErrorCode code) {
            error = code;
        }

        @Override
        public void onBiddingSuccess(BidInfo info) {
            bid = info;
        }

        @Override
        public void onTimeOut() {
            timedOut = true;
        }
    }
}
