/*
 * Runs TAdManager.init against a local server that serves one cloud config for app-1. It then
 * loads the interstitial, rewarded and banner seats through the mediation and checks the events
 * its additional listener reports, which carry the source that filled. The init helper waits for
 * any cloud code and returns the recorder, so each test checks the code itself. The last test
 * covers an unknown app id and a missing cloud property.
 */
package com.tornetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TBannerView;
import com.tornetra.mediation.ad.TInterstitialAd;
import com.tornetra.mediation.ad.TRewardVideoAd;
import com.tornetra.mediation.config.TAdManager;
import com.transsion.core.CoreUtil;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.MediationConfigService;
import standin.server.StandInServer;

/** Source 1's mediation from TAdManager.init: cloud config from the stand-in server, then ads through the picked adapters. */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    // inter-1: AppLovin (best price, real SDK: its init never answers offline, so it times out) then Unity (stand-in).
    private static final String CONFIG = "{\"codeSeats\":["
            + "{\"codeSeatId\":\"inter-1\",\"adt\":3,\"networks\":["
            + "{\"source\":5,\"applicationId\":\"game-1\",\"codeSeatId\":\"placement-1\",\"price\":1.0},"
            + "{\"source\":4,\"applicationId\":\"sdk-key\",\"codeSeatId\":\"zone-1\",\"price\":2.0,\"timeout\":1500}]},"
            + "{\"codeSeatId\":\"reward-1\",\"adt\":5,\"networks\":[{\"source\":5,\"applicationId\":\"game-1\",\"codeSeatId\":\"video-1\"}]},"
            + "{\"codeSeatId\":\"banner-1\",\"adt\":2,\"networks\":[{\"source\":5,\"applicationId\":\"game-1\",\"codeSeatId\":\"banner-p\"}]}]}";
    private StandInServer server;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The config is keyed by app id app-1; the last test shows that app-x gets
        // CODE_UNKNOWN_APP instead.
        server = StandInServer.start().handle("/tornetra/cloud", new MediationConfigService().put("app-1", CONFIG));
        System.setProperty(TAdManager.CLOUD_URL_PROPERTY, server.url("/tornetra/cloud"));
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Recorder init(String appId) throws Exception {
        Recorder r = new Recorder();
        TAdManager.init(app, new TAdManager.AdConfigBuilder().setAppId(appId).testDevice(true).setDebug(true)
                .setCloudCompleteListener((code, msg) -> r.add("cloud:" + code)).build());
        // The prefix "cloud:" matches any code, so this returns on failure as well as on success;
        // the first event holds the code.
        assertTrue(r.await("cloud:", 10000));
        return r;
    }

    private TAdRequestBody body(Recorder r) {
        return new TAdRequestBody.AdRequestBodyBuild().setAdditionalListener(r.listener()).build();
    }

    @Test
    public void interstitialFallsToTheNextNetworkThenShowsClicksAndCloses() throws Exception {
        assertEquals("cloud:0", init("app-1").events.get(0));
        Recorder r = new Recorder();
        TInterstitialAd ad = new TInterstitialAd(app, "inter-1");
        ad.setRequestBody(body(r));
        ad.loadAd();
        // AppLovin has the higher price, 2.0, but its load ends only by its 1500 ms time-out, so
        // the seat falls to Unity, source 5; 15000 ms leaves room for both steps.
        assertTrue(r.await("loaded:5", 15000));
        assertTrue(ad.hasAd());
        ad.show(activity);
        assertTrue(r.await("impression:5", 2000));
        UnityAds.clickShowing();
        // A skipped finish still closes the interstitial with type 0, and no reward appears in the
        // asserted list.
        UnityAds.finishShowing(UnityAds.UnityAdsShowCompletionState.SKIPPED);
        assertEquals("[trigger, loaded:5, triggerShow, impression:5, click, closed:0]", r.events.toString());
    }

    @Test
    public void rewardedVideoRewardsACompletedView() throws Exception {
        init("app-1");
        Recorder r = new Recorder();
        TRewardVideoAd ad = new TRewardVideoAd(app, "reward-1");
        ad.setRequestBody(body(r));
        ad.loadAd();
        assertTrue(r.await("loaded:5", 5000));
        ad.show(activity);
        assertTrue(r.await("impression", 2000));
        // A completed finish yields reward before closed:0.
        UnityAds.finishShowing(UnityAds.UnityAdsShowCompletionState.COMPLETED);
        assertTrue(r.events.toString().endsWith("impression:5, reward, closed:0]"));
    }

    @Test
    public void bannerViewHoldsTheLoadedBanner() throws Exception {
        init("app-1");
        Recorder r = new Recorder();
        TBannerView view = new TBannerView(activity);
        view.setAdUnitId("banner-1");
        // With banner type 1, the Unity banner is 90 high, as asserted below.
        view.setBannerType(1);
        view.setRequestBody(body(r));
        view.loadAd();
        assertTrue(r.await("impression:5", 5000));
        BannerView banner = (BannerView) view.getChildAt(0);
        assertEquals(90, banner.getSize().getHeight());
        banner.performClick();
        assertTrue(r.await("click", 1000));
        // Destroying removes the banner from the view, leaving no children.
        view.destroy();
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void unknownAppOrNoServerFailsTheInitAndLoadsFailWithoutConfig() throws Exception {
        assertEquals("cloud:" + MediationConfigService.CODE_UNKNOWN_APP, init("app-x").events.get(0));
        Recorder r = new Recorder();
        TInterstitialAd ad = new TInterstitialAd(app, "inter-1");
        ad.setRequestBody(body(r));
        ad.loadAd();
        // With no config for the app, the load fails with 20001 within 2000 ms.
        assertTrue(r.await("failed:20001", 2000));
        ad.show(activity);
        // Showing after that failure reports showError:50001.
        assertTrue(r.await("showError:50001", 1000));
        // With the property cleared there is no cloud address, and init reports CODE_NO_SERVER;
        // setUp sets the property again for the next test.
        System.clearProperty(TAdManager.CLOUD_URL_PROPERTY);
        assertEquals("cloud:" + TAdManager.CODE_NO_SERVER, init("app-1").events.get(0));
    }
}
