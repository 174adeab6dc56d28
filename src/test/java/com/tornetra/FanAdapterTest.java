/*
 * Runs the Audience Network interstitial and banner adapters from the summary and expects each
 * load to end in failed:30002 after the network's 2000 ms time-out. The banner view is built even
 * without fill, and ShadowLog entries tagged FBAudienceNetwork show that the SDK was called.
 */
package com.tornetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.ads.AdView;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.fblibrary.excuter.check.ExistsCheck;
import com.transsion.core.CoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The Audience Network adapters, made by their summary, on the real SDK: offline here it cannot start, so loads end by the base's time-out. */
@RunWith(RobolectricTestRunner.class)
public class FanAdapterTest {
    private Application app;
    private final ExistsCheck summary = new ExistsCheck();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        summary.init(app, new AdSourceConfig(true, true));
    }

    @Test
    public void interstitialAndBannerReachTheSdkAndTimeOut() throws Exception {
        Network net = new Network(3, "fan-app", "123_456", 3);
        // 2000 ms keeps the time-out well within each 10000 ms wait.
        net.setTimeout(2000);
        assertEquals("[failed:30002]", Recorder.load(summary.getInterstitial(app, net), "failed", 10000).events.toString());

        BaseBanner banner = summary.getBanner(app, net, 2, 2000);
        assertEquals("[failed:30002]", Recorder.load(banner, "failed", 10000).events.toString());
        // The banner view is the SDK's AdView whether or not any ad arrived.
        assertTrue(banner.getBannerView() instanceof AdView);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "FBAudienceNetwork".equals(l.tag)));
    }
}
