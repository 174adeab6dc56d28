package com.tornetra;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseAd;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.transsion.core.CoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLovinAdapterTest {
    private Application app;
    private final ExistsCheck summary = new ExistsCheck();

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        summary.init(app, new AdSourceConfig(true, false));
    }

    private Recorder load(BaseAd ad) {
        Recorder r = new Recorder();
        ad.setAdEventListener(r);
        ad.loadAd();
        return r;
    }

    @Test
    public void interstitialReachesTheSdk() throws Exception {
        Network net = new Network(4, "test-sdk-key", "zone-1", 3);
        net.setTimeout(8000);
        Recorder r = load(summary.getInterstitial(app, net));
        r.await("failed", 10000);
        System.out.println("EVENTS " + r.events + " " + r.error);
    }
}
