/*
 * Tests InMobi bidding inside the mediation. setUp serves a cloud config of three seats from a
 * local server, points TAdManager at it and waits for cloud code 0. Each test then puts bids into
 * InMobiSdk's static demand before loading. A bid becomes a price of bid x 100, so 0.35 turns into
 * 35.0, beats Unity's fixed 1.0, and the seat loads from source 8; with no demand the seat falls
 * to source 5. The native test calls the bidding executor and the bid cache directly, and the last
 * test checks the switch to the mock class.
 */
package com.tornetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.interfacz.QueryPriceListener;
import com.tornetra.common.manager.BidExecutorCacheManager;
import com.tornetra.inmobi.InMobiInterstitialAd;
import com.tornetra.inmobi.check.ExistsCheck;
import com.tornetra.mediation.ad.TBannerView;
import com.tornetra.mediation.ad.TInterstitialAd;
import com.tornetra.mediation.ad.TRewardVideoAd;
import com.tornetra.mediation.config.TAdManager;
import com.tornetra.mock_util.inmobi.MockInMobiInterstitialAd;
import com.transsion.core.CoreUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import standin.server.MediationConfigService;
import standin.server.StandInServer;

/** InMobi through its stand-in: bidding (price = bid x 100), then the mediation loads the fetched ad of each format. */
@RunWith(RobolectricTestRunner.class)
public class InMobiTest {
    // Each seat: InMobi bidding on placement 1001..1003 against Unity's fixed price 1.0.
    private static String seat(String id, int adt, int placement) {
        // Each seat is JSON with two networks: source 8 with "bidding" true and the numeric
        // placement as its codeSeatId, and source 5 with a fixed price; setUp passes adt 3, 5 and
        // 2 for the inter, reward and banner seats.
        return "{\"codeSeatId\":\"" + id + "\",\"adt\":" + adt + ",\"networks\":["
                + "{\"source\":8,\"applicationId\":\"acct-1\",\"codeSeatId\":\"" + placement + "\",\"bidding\":true},"
                + "{\"source\":5,\"applicationId\":\"game-1\",\"codeSeatId\":\"unity-" + id + "\",\"price\":1.0}]}";
    }

    private StandInServer server;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        String config = "{\"codeSeats\":[" + seat("inter", 3, 1001) + "," + seat("reward", 5, 1002) + "," + seat("banner", 2, 1003) + "]}";
        server = StandInServer.start().handle("/cloud", new MediationConfigService().put("app-2", config));
        // TAdManager reads the cloud address from this system property, so it must be set before
        // init.
        System.setProperty(TAdManager.CLOUD_URL_PROPERTY, server.url("/cloud"));
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Demand is static, so it is cleared before each test; otherwise a bid put by one test
        // could win a seat in another.
        InMobiSdk.clearDemand();
        Recorder cloud = new Recorder();
        TAdManager.init(app, new TAdManager.AdConfigBuilder().setAppId("app-2")
                .setCloudCompleteListener((code, msg) -> cloud.add("cloud:" + code)).build());
        // Waiting for cloud:0 makes sure the seats exist before any test loads.
        assertTrue(cloud.await("cloud:0", 10000));
    }

    @After
    public void tearDown() {
        server.stop();
        // mockHookPicksTheMockOnlyWhenSwitchedOn turns this static flag on; resetting it here
        // keeps later tests on the real InMobi classes.
        ComConstants.AUTOMATIC_TEST_STATUS = false;
    }

    private static TAdRequestBody body(Recorder r) {
        // The additional listener receives the mediation's events, whose load and show entries
        // carry the source that filled.
        return new TAdRequestBody.AdRequestBodyBuild().setAdditionalListener(r.listener()).build();
    }

    @Test
    public void winningBidLoadsShowsRewardsAndCloses() throws Exception {
        // 0.35 becomes 35.0 for placement 1001, above Unity's 1.0, so the inter seat should load
        // from source 8; 0.5 on 1002 does the same for the reward seat.
        InMobiSdk.putDemand(1001, 0.35, new JSONObject());
        InMobiSdk.putDemand(1002, 0.5, new JSONObject());
        Recorder r = new Recorder();
        TInterstitialAd inter = new TInterstitialAd(app, "inter");
        inter.setRequestBody(body(r));
        inter.loadAd();
        assertTrue(r.await("loaded:8", 5000));
        inter.show(activity);
        assertTrue(r.await("impression:8", 2000));
        // showing() returns the interstitial currently on screen, and the test clicks and
        // dismisses it as the user would.
        InMobiInterstitial.showing().click();
        InMobiInterstitial.showing().dismiss();
        assertTrue(r.await("closed", 1000));

        Recorder v = new Recorder();
        TRewardVideoAd reward = new TRewardVideoAd(app, "reward");
        reward.setRequestBody(body(v));
        reward.loadAd();
        assertTrue(v.await("loaded:8", 5000));
        reward.show(activity);
        assertTrue(v.await("impression:8", 2000));
        // Completing the video is what yields the reward event before closed:0.
        InMobiInterstitial.showing().completeVideo();
        InMobiInterstitial.showing().dismiss();
        assertTrue(v.await("closed", 1000));
        assertEquals("[trigger, loaded:8, triggerShow, impression:8, reward, closed:0]", v.events.toString());
    }

    @Test
    public void bannerWinsItsBidAndReportsImpressionAndClick() throws Exception {
        // 0.2 becomes 20.0, above Unity's 1.0 for the banner seat.
        InMobiSdk.putDemand(1003, 0.2, new JSONObject());
        Recorder r = new Recorder();
        TBannerView view = new TBannerView(activity);
        view.setAdUnitId("banner");
        view.setRequestBody(body(r));
        // The view is attached before loading; the asserted order then has impression:8 before
        // triggerShow, unlike the full-screen formats.
        activity.setContentView(view);
        view.loadAd();
        assertTrue(r.await("impression:8", 5000));
        ((InMobiBanner) view.getChildAt(0)).performClick();
        assertTrue(r.await("click", 1000));
        assertEquals("[trigger, loaded:8, impression:8, triggerShow, click]", r.events.toString());
    }

    @Test
    public void aBidderWithoutFillLeavesTheSeatToTheWaterfall() throws Exception {
        Recorder r = new Recorder();
        // No demand was put after setUp's clear, so InMobi has no bid and the seat loads from
        // Unity, source 5.
        TInterstitialAd inter = new TInterstitialAd(app, "inter");
        inter.setRequestBody(body(r));
        inter.loadAd();
        assertTrue(r.await("loaded:5", 5000));
    }

    @Test
    public void nativeBidRendersIntoViewsWithImpressionAndClick() throws Exception {
        InMobiSdk.putDemand(2001, 0.5, new JSONObject().put("title", "Title").put("cta", "Install")
                .put("iconUrl", "http://127.0.0.1:9/icon.png").put("rating", 4.5));
        // Placement 2001 belongs to no seat, so this test drives the adapter directly instead of
        // through the mediation.
        Network net = new Network(8, "acct-1", "2001", 1);
        Recorder priced = new Recorder();
        ExistsCheck.initInmobi(app, "acct-1", error -> priced.add("init:" + error));
        // A null error passed to the callback means the InMobi init succeeded.
        assertTrue(priced.await("init:null", 1000));
        BaseQueryPrice bidding = new ExistsCheck().getQueryPrice();
        bidding.setQueryPriceListener(new QueryPriceListener() {
            @Override public void onQueryPriceSuccess(List<Network> n) { priced.add("priced:" + n.get(0).getPrice()); }
            @Override public void onQueryPriceFailed() { priced.add("failed"); }
        });
        bidding.queryPrice(app, net);
        // The bid of 0.5 comes back as the price 50.0.
        assertTrue(priced.await("priced:50.0", 5000));
        // Bidding leaves the fetched ad in the bid cache under its placement id, and taking it
        // from there gives the native ad that won the price.
        BaseNative ad = (BaseNative) BidExecutorCacheManager.getInstance().takeBidData("2001");
        assertEquals(1, ad.getNatives().size());
        TAdNativeInfo info = ad.getNatives().get(0);
        // The rating 4.5 from the demand appears as 4 in this string.
        assertEquals("Title 4 Install", info.getTitle() + " " + info.getRating() + " " + info.getAdCallToAction());

        Recorder r = new Recorder();
        ad.setAdEventListener(r);
        FrameLayout container = new FrameLayout(activity);
        View cta = new View(activity);
        ImageView icon = new ImageView(activity);
        // cta is registered as the clickable view, which is why clicking it below produces the
        // click event.
        ad.registerViewForInteraction(container, Collections.singletonList(cta), (AdNativeInfo) info);
        BaseNativeViewHolder holder = new ExistsCheck().getNativeViewHolder();
        holder.render(activity, info, container, container, cta, icon);
        activity.setContentView(container);
        cta.performClick();
        assertTrue(r.await("click", 1000));
        assertEquals("[triggerShow, impression, click]", r.events.toString());
    }

    @Test
    public void mockHookPicksTheMockOnlyWhenSwitchedOn() {
        Network net = new Network(8, "acct-1", "3001", 3);
        assertSame(InMobiInterstitialAd.class, new ExistsCheck().getInterstitial(app, net).getClass());
        ComConstants.AUTOMATIC_TEST_STATUS = true;
        // With the flag on, the same call returns the mock, which loads at once without the SDK.
        assertSame(MockInMobiInterstitialAd.class, new ExistsCheck().getInterstitial(app, net).getClass());
    }
}
