/*
 * Plugs AppLovin into the mediation layer. Interstitial, banner and video requests build AppLovin
 * executors wrapped by ApplovinFactory, while splash, native, price query and native view holder
 * return null. initAppLovin starts the SDK with settings taken from two static flags that init
 * fills from the ad source config. Init must therefore run before initAppLovin for the debug and
 * test-device settings to apply.
 */
package com.tornetra.applovin.check;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.tornetra.applovin.excuter.AppLovinBanner;
import com.tornetra.applovin.excuter.AppLovinInterstitial;
import com.tornetra.applovin.excuter.AppLovinVideo;
import com.tornetra.applovin.mock.ApplovinFactory;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdMuteStatus;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;

import java.util.Collections;

public class ExistsCheck implements IBaseAdSummary {

    /**
     * Shared by every caller of initAppLovin; both stay false until init receives a non-null
     * context and config.
     */
    private static boolean debugMode;
    private static boolean testDevice;

    /**
     * Returns null for a null context. Otherwise it returns the SDK instance right away while
     * initialization finishes later through listener, which is why the executors track readiness
     * themselves.
     */
    public static AppLovinSdk initAppLovin(Context context, String key, AppLovinSdk.SdkInitializationListener listener) {
        if (context == null) {
            return null;
        }
        final AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings(context);
        appLovinSdkSettings.setExtraParameter("user_agent_collection_enabled", "false");
        // In test-device mode only the current device's advertising id is registered as a test
        // device.
        if (testDevice) {
            String gAId = DeviceUtil.getGAId();
            appLovinSdkSettings.setTestDeviceAdvertisingIds(Collections.singletonList(gAId));
        }
        //true表示是印出详细报错讯息
        appLovinSdkSettings.setVerboseLogging(debugMode);
        //是否静音
        appLovinSdkSettings.setMuted(AdMuteStatus.MUTE_ALL);
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(key, appLovinSdkSettings, context);
        appLovinSdk.initializeSdk(listener);
        return appLovinSdk;
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return null;
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return ApplovinFactory.createBaseInterstitial(context, network, new AppLovinInterstitial(context, network));
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int size, int requestTimeoutInterval) {
        // The banner size is passed to AppLovinBanner, whose constructor only logs it.
        return ApplovinFactory.createBaseBanner(context, network, new AppLovinBanner(context, network, size));
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adt) {
        return null;
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return ApplovinFactory.createBaseVideo(context, network, new AppLovinVideo(context, network));
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return null;
    }

    @Override
    public void init(Context context, AdSourceConfig adSourceConfig) {
        // A null context or config leaves the previous flag values in place.
        if (context != null && null != adSourceConfig) {
            debugMode = adSourceConfig.isDebug;
            testDevice = adSourceConfig.testDevice;
        }
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return null;
    }
}
