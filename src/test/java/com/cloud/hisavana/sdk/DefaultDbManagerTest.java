/*
 * Exercises DefaultDbManager through its save and query calls. The main test saves ten items built
 * by item, each with one filter field, and collects the filter codes sent to AthenaTracker under
 * ad_filter. It then creates image files for some ids and queries seat d with and without the
 * vulgar-brand filter, checking the kept ads and the JSON status. The other tests cover the daily
 * cap under another digit locale, seat pruning despite a null entry, and a callback for a zero-ad
 * query.
 */
package com.cloud.hisavana.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.cloud.hisavana.sdk.common.athena.AthenaTracker;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.DefaultDataDTO;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Saving and querying stored default ads with every filter. */
@RunWith(RobolectricTestRunner.class)
public class DefaultDbManagerTest extends EngineTestBase {

    /**
     * Today plus offset days as yyyy-MM-dd in Locale.US, so the digits stay ASCII whatever the
     * default locale is; -1 gives yesterday and 1 tomorrow.
     */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86_400_000L));
    }

    private static String item(String id, String extra) {
        // Every item has seat d, adType 1, a price equal to its id and a daily cap of 5. extra is
        // appended verbatim after these fields, so item 7 carries showMaxOfDay twice.
        return "{adCreativeId:'" + id + "',codeSeatId:'d',adType:1,price:" + id + ",showMaxOfDay:5,imageUrl:'http://img/" + id + "'" + extra + "}";
    }

    /** The downloaded image file of item(id). */
    private static void saveImage(String id) throws Exception {
        AdsDTO ad = new AdsDTO();
        ad.setImageUrl("http://img/" + id);
        // The path comes from AdFilterChecker for the same image URL that item(id) uses, so the
        // query treats that image as downloaded.
        File file = new File(AdFilterChecker.buildFilePath(ad));
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
    }

    @Test
    public void saveAndQueryApplyEachFilter() throws Exception {
        List<Integer> saveCodes = new ArrayList<>();
        // Collects the codes of items filtered while saving; the sink is cleared again once the
        // save callback has run.
        AthenaTracker.setSink((name, data) -> {
            if (name.equals("ad_filter")) {
                saveCodes.addAll(data.getIntegerArrayList("codes"));
            }
        });
        String json = "{version:3,nativeAds:[" + String.join(",",
                item("1", ""),
                item("2", ",endDate:'" + day(-1) + "'"),
                item("3", ",countryBlack:'" + Locale.getDefault().getCountry() + "'"),
                item("4", ",brandBlack:'" + Build.BRAND + "'"),
                item("5", ",pullNewestLive:1,packageName:'" + RuntimeEnvironment.getApplication().getPackageName() + "'"),
                item("6", ",startDate:'" + day(1) + "'"),
                item("7", ",showMaxOfDay:0"),
                item("8", ""),
                item("9", ",campaignname:'Tecno week'"),
                item("10", ",endDate:'" + day(1) + "'")) + "]}";
        CountDownLatch saved = new CountDownLatch(1);
        DefaultDbManager.INSTANCE.saveDefaultData(GsonUtil.fromJson(json, DefaultDataDTO.class), true, saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        AthenaTracker.setSink(null);
        assertEquals(List.of(1, 7, 8, 5), saveCodes);

        // Image files exist for 1, 6, 7, 9 and 10; 8 gets none.
        for (String id : new String[]{"1", "6", "7", "9", "10"}) {
            saveImage(id);
        }
        String[] status = new String[1];
        List<AdsDTO> ads = queryDefault("d", true, status);
        assertEquals(2, ads.size());
        assertEquals("10", ads.get(0).getAdCreativeId());
        assertEquals(4, ads.get(0).getSource());
        // Status maps each creative id dropped by this query to a reason code, and the two ads
        // left come back with 10 first.
        assertEquals("{\"9\":10,\"8\":4,\"7\":9,\"6\":2}", status[0]);
        // Rows 7 (no cap) and 8 (no image of a local ad) were deleted; 9 is kept when vulgar brands are allowed.
        ads = queryDefault("d", false, status);
        assertEquals(3, ads.size());
        // The second result matches a vulgar brand and is returned only because noVulgar is false.
        assertTrue(ads.get(1).isMatchVulgarBrand());
        assertEquals("{\"6\":2}", status[0]);
    }

    @Test
    public void dailyCapHoldsWhenTheLocaleWritesOtherDigits() throws Exception {
        CountDownLatch saved = new CountDownLatch(1);
        DefaultDbManager.INSTANCE.saveDefaultData(GsonUtil.fromJson("{version:1,nativeAds:[" + item("1", ",showMaxOfDay:1") + "]}", DefaultDataDTO.class), true, saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        saveImage("1");
        String[] status = new String[1];
        assertEquals(1, queryDefault("d", true, status).size());
        // One display uses up the cap of 1 that this item was saved with.
        DefaultDbManager.INSTANCE.recordDisplay("1", "d");
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG-u-nu-arab")); // the user switches to Arabic the same day
        try {
            // The display recorded before the switch to Arabic digits must still count, so the ad
            // is dropped with reason 3.
            assertTrue(queryDefault("d", true, status).isEmpty());
            assertEquals("{\"1\":3}", status[0]);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void networkDataWithANullEntryStillPrunesOtherSeats() throws Exception {
        CountDownLatch saved = new CountDownLatch(2);
        DefaultDbManager.INSTANCE.saveDefaultData(GsonUtil.fromJson("{version:1,nativeAds:[" + item("1", "") + "]}", DefaultDataDTO.class), true, saved::countDown);
        // Network data (false flag) for seat e ends in a null entry. Only e must remain
        // afterwards, so the null must not stop seat d from being pruned.
        DefaultDbManager.INSTANCE.saveDefaultData(GsonUtil.fromJson("{version:2,nativeAds:[" + item("2", "").replace("'d'", "'e'") + ",null]}", DefaultDataDTO.class), false, saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        List<String> seats = new ArrayList<>();
        CountDownLatch read = new CountDownLatch(1);
        DefaultDbManager.INSTANCE.getCodeSeatIds(ids -> {
            seats.addAll(ids);
            read.countDown();
        });
        assertTrue(read.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("e"), seats);
    }

    @Test
    public void queryForNoAdsStillAnswers() throws Exception {
        CountDownLatch answered = new CountDownLatch(1);
        // Asking for 0 ads must still invoke the callback.
        DefaultDbManager.INSTANCE.queryDefaultAds(1, "d", 0, false, 0, (ads, status) -> answered.countDown());
        assertTrue(answered.await(5, TimeUnit.SECONDS));
    }
}
