/*
 * Unity Ads summary whose adapters call initUnity before loading. init only records the test
 * device flag, and initUnity starts the SDK with the main activity held through ActivityUtil. When
 * the SDK already runs, the listener is answered at once.
 */
package com.tornetra.unity.check;

import android.content.Context;

import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.unity.excuter.UnityBanner;
import com.tornetra.unity.excuter.UnityInterstitial;
import com.tornetra.unity.excuter.UnityVideo;
import com.tornetra.unity.util.ActivityUtil;
import com.transsion.core.CoreUtil;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads summary: interstitial, rewarded video and banner; starts the SDK once.
 */
public class ExistsCheck implements IBaseAdSummary {
    /**
     * Set by init and read by every later SDK start; it has no effect once the SDK runs.
     */
    private static boolean testMode;

    /** Answers at once when the SDK runs, else starts it with the game id. */
    public static void initUnity(String gameId, IUnityAdsInitializationListener listener) {
        if (UnityAds.isInitialized()) {
            // The listener is called synchronously, inside this call.
            listener.onInitializationComplete();
            return;
        }
        // The main activity is held before the SDK starts.
        ActivityUtil.holdRef(LifecycleUtil.getMainActivity());
        UnityAds.initialize(CoreUtil.getContext(), gameId, testMode, listener);
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new UnityInterstitial(context, network);
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int size, int requestTimeoutInterval) {
        return new UnityBanner(context, network, size);
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return new UnityVideo(context, network);
    }

    @Override
    public void init(Context context, AdSourceConfig adSourceConfig) {
        // A null config keeps the flag's current value.
        if (adSourceConfig != null) {
            testMode = adSourceConfig.testDevice;
        }
    }
}
