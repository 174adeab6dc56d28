/*
 * Builds Audience Network banner and interstitial adapters and starts the SDK. The static initFan
 * answers its listener at once with a made-up success result when the SDK already runs; otherwise
 * it starts initialization, and the SDK calls the listener back. init only sets test mode.
 */
package com.tornetra.fblibrary.excuter.check;

import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.fblibrary.excuter.FanBanner;
import com.tornetra.fblibrary.excuter.FanInterstitial;

/**
 * Audience Network summary: banner and interstitial; starts the SDK once.
 */
public class ExistsCheck implements IBaseAdSummary {

    /** Starts the SDK, or answers success at once when it already runs. */
    public static void initFan(Context context, AudienceNetworkAds.InitListener listener) {
        if (AudienceNetworkAds.isInitialized(context)) {
            // The listener runs synchronously on the caller's thread here, unlike the callback
            // that initialize() gives later.
            listener.onInitialized(new AudienceNetworkAds.InitResult() {
                @Override
                public boolean isSuccess() {
                    return true;
                }

                @Override
                public String getMessage() {
                    return "initialized";
                }
            });
            return;
        }
        AudienceNetworkAds.buildInitSettings(context).withInitListener(listener).initialize();
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new FanInterstitial(context, network);
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int size, int requestTimeoutInterval) {
        // requestTimeoutInterval is not used; only the size code reaches FanBanner.
        return new FanBanner(context, network, size);
    }

    @Override
    public void init(Context context, AdSourceConfig adSourceConfig) {
        if (adSourceConfig != null) {
            // A null config leaves test mode unchanged.
            AdSettings.setTestMode(adSourceConfig.testDevice);
        }
    }
}
