/*
 * Lets a test build swap each AppLovin format for a mock class named at run time. Each create
 * method asks createMock for an instance and keeps it only if it has the format's base type, else
 * it returns the adapter the caller passed. When ComConstants.AUTOMATIC_TEST_STATUS is false, no
 * reflection happens at all.
 */
package com.tornetra.applovin.mock;

import android.content.Context;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.utils.AdLogUtil;

import java.lang.reflect.Constructor;

/**
 * Each method returns a mock loaded by reflection when automatic testing is on, and otherwise the
 * supplied default.
 */
public class ApplovinFactory {
    public static BaseInterstitial createBaseInterstitial(Context context, Network network, BaseInterstitial defaultInterstitial) {
        Object mock = createMock("com.tornetra.mock_util.applovin.MockAppLovinInterstitial", context, network);
        // instanceof is false both for null and for an object of the wrong type, so either case
        // falls back to the default.
        return mock instanceof BaseInterstitial ? (BaseInterstitial) mock : defaultInterstitial;
    }

    public static BaseBanner createBaseBanner(Context context, Network network, BaseBanner defaultBanner) {
        Object mock = createMock("com.tornetra.mock_util.applovin.MockAppLovinBanner", context, network);
        return mock instanceof BaseBanner ? (BaseBanner) mock : defaultBanner;
    }

    public static BaseVideo createBaseVideo(Context context, Network network, BaseVideo defaultVideo) {
        Object mock = createMock("com.tornetra.mock_util.applovin.MockAppLovinVideo", context, network);
        return mock instanceof BaseVideo ? (BaseVideo) mock : defaultVideo;
    }

    /** The mock needs a public (Context, Network) constructor; null when off or missing. */
    private static Object createMock(String className, Context context, Network network) {
        if (!ComConstants.AUTOMATIC_TEST_STATUS) {
            return null;
        }
        try {
            Constructor<?> constructor = Class.forName(className).getConstructor(Context.class, Network.class);
            AdLogUtil.Log().d("automatic_test", "applovin mock " + className);
            return constructor.newInstance(context, network);
        } catch (Exception e) {
            AdLogUtil.Log().e("automatic_test_error - applovin " + className);
            return null;
        }
    }

    /**
     * Only static methods, so no instances.
     */
    private ApplovinFactory() {
    }
}
