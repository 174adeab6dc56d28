/*
 * Drives TaNativeAd against the AdServerService and checks which source answers a load. The
 * candidates are an online fill, the cache of a shown ad after the server stops, default ads
 * stored through the cloud config, a bid, a timeout or an error. Each test queues ads or seat
 * configs on the server, loads through load, and waits with until for the Recorder to hear a
 * result. Several tests report a show through onNativeAdShow before a later load expects that ad
 * from the cache.
 */
package com.cloud.hisavana.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cloud.hisavana.sdk.api.request.AdRequest;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** The engine's native ad loading through online, cache and default sources. */
@RunWith(RobolectricTestRunner.class)
public class TaNativeAdTest extends EngineTestBase {

    /**
     * The listener is set before loadAd, so no early callback is missed.
     */
    private Recorder load(TaNativeAd ad) {
        Recorder recorder = new Recorder();
        ad.setAdListener(recorder);
        ad.loadAd();
        return recorder;
    }

    @Test
    public void onlineFillReachesOnAdLoaded() throws Exception {
        ads.addAd("seat1", ad("{adCreativeId:'101',title:'Cheap',firstPrice:0.5}"))
                .addAd("seat1", ad("{adCreativeId:'102',title:'Best',firstPrice:2.0}"));
        Recorder r = load(new TaNativeAd("seat1"));
        until(() -> r.loaded != null);
        // Two ads are served but only one is loaded, the one with firstPrice 2.0.
        assertEquals(1, r.loaded.size());
        assertEquals("Best", r.loaded.get(0).getTitle());
        assertEquals("seat1", r.loaded.get(0).getAdItem().getCodeSeatId());
        assertFalse(r.loaded.get(0).getAdItem().isOfflineAd());
    }

    @Test
    public void serverDownGivesTheCachedShownAd() throws Exception {
        ads.addAd("seat2", ad("{adCreativeId:'201',title:'Shown'}"));
        TaNativeAd first = new TaNativeAd("seat2");
        Recorder r1 = load(first);
        until(() -> r1.loaded != null);
        first.getAdListener().onNativeAdShow(r1.loaded.get(0));
        // With the server stopped, the second load can only be answered from the cache.
        server.stop();

        Recorder r2 = load(new TaNativeAd("seat2"));
        until(() -> r2.loaded != null || r2.error != null);
        assertEquals("201", r2.loaded.get(0).getAdItem().getAdCreativeId());
        assertTrue(r2.loaded.get(0).getAdItem().isOfflineAd());
    }

    @Test
    public void cloudDefaultAdsComeBackWithServerDownAndCountTheirShows() throws Exception {
        ConfigCodeSeatDTO seat = GsonUtil.fromJson("{codeSeatId:'seat3',codeSeatType:1,fillTimeoutDuration:3000}", ConfigCodeSeatDTO.class);
        // The seat config, an image file and default data whose image URL points at that file are
        // all served by the same server.
        ads.addCodeSeat(seat).putFile("d1.png", new byte[]{1, 2, 3})
                .setDefaultData("{version:7,nativeAds:[{adCreativeId:'301',codeSeatId:'seat3',adType:1,price:0.2,"
                        + "showMaxOfDay:1,title:'House ad',imageUrl:'" + server.url(AD_PATH + "/files/d1.png") + "'}]}");
        CloudConfigManager.getInstance().startConfigRequest(3);
        String[] status = new String[1];
        // Polls the store with a blocking query until the cloud config request has saved the
        // default ad.
        until(() -> {
            try {
                return !queryDefault("seat3", false, status).isEmpty();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        server.stop();

        TaNativeAd ad = new TaNativeAd("seat3");
        Recorder r = load(ad);
        until(() -> r.loaded != null || r.error != null);
        TaNativeInfo info = r.loaded.get(0);
        assertTrue(info.isDefaultAd());
        assertEquals("House ad", info.getTitle());
        // The image was downloaded to the path AdFilterChecker derives from the ad.
        assertTrue(new File(AdFilterChecker.buildFilePath(info.getAdItem())).exists());

        // The daily cap of 1 is used up by this show.
        ad.getAdListener().onNativeAdShow(info);
        assertTrue(queryDefault("seat3", false, status).isEmpty());
        // Reason 3 is the same one DefaultDbManagerTest gets once a daily cap is used up.
        assertEquals("{\"301\":3}", status[0]);
    }

    @Test
    public void biddingReportsThePrice() throws Exception {
        ads.addAd("seat4", ad("{adCreativeId:'401',firstPrice:2.5}"));
        TaNativeAd ad = new TaNativeAd("seat4");
        // In bidding mode the result arrives as a bid, not through onAdLoaded.
        ad.setBidding(true);
        Recorder r = load(ad);
        until(() -> r.bid != null);
        assertEquals(2.5, r.bid.getPrice(), 0);
        assertEquals("401", r.bid.getAdCreativeId());
        assertNull(r.loaded);
    }

    @Test
    public void serverThatNeverAnswersEndsInTimeOut() throws Exception {
        // The server holds requests unanswered, and the 2000 ms schedule time must end the load
        // through onTimeOut, not onError.
        ads.hang(true);
        TaNativeAd ad = new TaNativeAd("seat5");
        ad.setAdRequest(new AdRequest.Builder().setScheduleTime(2000).build());
        Recorder r = load(ad);
        // The request must reach the server before the clock moves, so the timer is already
        // running.
        until(() -> ads.fillRequests() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(r.timedOut);
        assertNull(r.error);
    }

    @Test
    public void emptyOnlineAnswerEndsInErrorWithoutWaitingForTheTimer() throws Exception {
        Recorder r = load(new TaNativeAd("empty-seat"));
        until(() -> r.error != null || r.timedOut);
        // An unknown seat gets an empty answer, reported as ERROR_TAKE_AD_FAILED before any
        // timeout.
        assertEquals(TaErrorCode.ERROR_TAKE_AD_FAILED, r.error);
    }

    private TaNativeInfo loadAndShow(String seat) throws InterruptedException {
        TaNativeAd ad = new TaNativeAd(seat);
        Recorder r = load(ad);
        until(() -> r.loaded != null);
        ad.getAdListener().onNativeAdShow(r.loaded.get(0));
        return r.loaded.get(0);
    }

    @Test
    public void crossLevelComparisonPutsTheBestPriceFirst() throws Exception {
        // This seat turns on crosslevelComparison, and the config has to be loaded before the
        // first load.
        ads.addCodeSeat(GsonUtil.fromJson("{codeSeatId:'seat6',codeSeatType:1,crosslevelComparison:true,fillTimeoutDuration:3000}", ConfigCodeSeatDTO.class))
                .addAd("seat6", ad("{adCreativeId:'601',firstPrice:3}"));
        CloudConfigManager.getInstance().startConfigRequest(3);
        until(() -> ConfigManager.getInstance().isConfigInit());
        loadAndShow("seat6");
        // The server now offers only prices 1 and 2, both below the cached 601 at 3.
        ads.clearAds().addAd("seat6", ad("{adCreativeId:'602',firstPrice:1}")).addAd("seat6", ad("{adCreativeId:'603',firstPrice:2}"));

        TaNativeAd ad = new TaNativeAd("seat6");
        ad.setAdCount(2);
        Recorder r = load(ad);
        until(() -> r.loaded != null);
        // With two ads requested, the cached 601 at 3 ranks first, and 603 at 2 beats 602 at 1.
        assertEquals("601", r.loaded.get(0).getAdItem().getAdCreativeId());
        assertTrue(r.loaded.get(0).isOfflineAd());
        assertEquals("603", r.loaded.get(1).getAdItem().getAdCreativeId());
    }

    @Test
    public void loadTimerMovesFromASilentServerToTheCache() throws Exception {
        ads.addAd("seat7", ad("{adCreativeId:'701'}"));
        loadAndShow("seat7");
        ads.hang(true);
        Recorder r = load(new TaNativeAd("seat7"));
        // The second fill request, after the one in loadAndShow, must be hanging before the clock
        // moves.
        until(() -> ads.fillRequests() == 2);
        // Five seconds on the main looper fire the load timer, after which the cached 701 is
        // returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        until(() -> r.loaded != null);
        assertEquals("701", r.loaded.get(0).getAdItem().getAdCreativeId());
    }
}
