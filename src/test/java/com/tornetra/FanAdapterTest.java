package com.tornetra;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tornetra.common.base.BaseAd;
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

@RunWith(RobolectricTestRunner.class)
public class FanAdapterTest {
    private Application app;
    private final ExistsCheck summary = new ExistsCheck();

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        summary.init(app, new AdSourceConfig(true, false));
    }

    @Test
    public void interstitialReachesTheSdk() throws Exception {
        Network net = new Network(3, "fan-app", "123_456", 3);
        net.setTimeout(8000);
        BaseAd ad = summary.getInterstitial(app, net);
        Recorder r = new Recorder();
        ad.setAdEventListener(r);
        ad.loadAd();
        r.await("failed", 10000);
        System.out.println("EVENTS " + r.events + " " + r.error);
    }

    @Test
    public void bannerReachesTheSdk() throws Exception {
        Network net = new Network(3, "fan-app", "123_789", 2);
        net.setTimeout(8000);
        BaseAd ad = summary.getBanner(app, net, 0, 8000);
        Recorder r = new Recorder();
        ad.setAdEventListener(r);
        ad.loadAd();
        r.await("failed", 10000);
        System.out.println("EVENTS " + r.events + " " + r.error);
    }
}
