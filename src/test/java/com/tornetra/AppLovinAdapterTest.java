/*
 * Checks that the AppLovin interstitial, video and banner adapters from the summary really call
 * into the SDK, and that with no answer each load ends in failed:30002 once the network's 2000 ms
 * time-out passes. Log lines tagged AppLovinSdk, captured by ShadowLog, prove the SDK was reached.
 * The asserted events also show that a show after a failed load is reported as triggerShow
 * followed by showError rather than being ignored.
 */
package com.tornetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.transsion.core.CoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The AppLovin adapters, made by their summary, on the real SDK: offline its init never answers, so each load ends by the base's time-out. */
@RunWith(RobolectricTestRunner.class)
public class AppLovinAdapterTest {
    private Application app;
    private final ExistsCheck summary = new ExistsCheck();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        summary.init(app, new AdSourceConfig(true, false));
    }

    private static boolean sdkLogged() {
        // Any captured entry with the SDK's tag counts, so this proves only that the SDK was
        // reached, not what it did.
        return ShadowLog.getLogs().stream().anyMatch(l -> "AppLovinSdk".equals(l.tag));
    }

    @Test
    public void interstitialReachesTheSdkAndTimesOut() throws Exception {
        Network net = new Network(4, "sdk-key", "zone-1", 3);
        // The 2000 ms time-out has to elapse inside the 10000 ms wait given to Recorder.load,
        // which is why it is set short here.
        net.setTimeout(2000);
        BaseInterstitial ad = summary.getInterstitial(app, net);
        Recorder r = Recorder.load(ad, "failed", 10000);
        assertEquals("[failed:30002]", r.events.toString());
        assertFalse(ad.isLoaded()); // no ad was received
        assertTrue(sdkLogged());
    }

    @Test
    public void videoAndBannerReachTheSdkAndTimeOutAndShowNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Network net = new Network(4, "sdk-key", "zone-2", 5);
        net.setTimeout(2000);
        BaseVideo video = summary.getVideo(app, net);
        Recorder r = Recorder.load(video, "failed", 10000);
        video.show(activity);
        assertEquals("[failed:30002, triggerShow, showError:50001]", r.events.toString());

        BaseBanner banner = summary.getBanner(app, net, 0, 2000);
        // A fresh recorder keeps the banner's events apart from the video's, which is why the same
        // list can be asserted again.
        r = Recorder.load(banner, "failed", 10000);
        // The banner view exists even though its load failed.
        assertTrue(banner.getBannerView() instanceof com.applovin.adview.AppLovinAdView);
        banner.show();
        assertEquals("[failed:30002, triggerShow, showError:50001]", r.events.toString());
        assertTrue(sdkLogged());
    }
}
