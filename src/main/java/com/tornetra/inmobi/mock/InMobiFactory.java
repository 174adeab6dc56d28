/*
 * Chooses between a real ad object and a test double for InMobi formats. When
 * ComConstants.AUTOMATIC_TEST_STATUS is set, each method loads a mock class by name through
 * reflection and builds it. If the flag is off, or any step fails (class absent, constructor
 * missing, cast failing), the caller's ready-made default is returned. Because the caller builds
 * the default before the call, that object exists even when a mock replaces it.
 */
package com.tornetra.inmobi.mock;

import android.content.Context;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.InMobiBannerAd;

import java.lang.reflect.Constructor;

public class InMobiFactory {
    public static InMobiBannerAd createBaseBanner(Context context, Network network, InMobiBannerAd defaultBanner) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> mockClass = Class.forName("com.tornetra.mock_util.inmobi.MockInMobiBannerAd");
                // Mock ad classes need a public (Context, Network) constructor. Extra arguments of
                // the real object, such as the banner size, are not passed to the mock.
                Constructor<?> constructor = mockClass.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "inmobi Banner mock");
                return (InMobiBannerAd) constructor.newInstance(context, network);
            } catch (Exception e) {
                // The failure is logged without the exception, and the method falls through to the
                // default.
                AdLogUtil.Log().e("automatic_test_error - inmobi Banner");
            }
        }
        return defaultBanner;
    }

    public static BaseInterstitial createBaseInterstitial(Context context, Network network, BaseInterstitial defaultInterstitial) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> mockClass = Class.forName("com.tornetra.mock_util.inmobi.MockInMobiInterstitialAd");
                Constructor<?> constructor = mockClass.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "inmobi InterstitialAd mock");
                return (BaseInterstitial) constructor.newInstance(context, network);
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - inmobi Interstitial");
            }
        }
        return defaultInterstitial;
    }

    public static BaseVideo createBaseVideo(Context context, Network network, BaseVideo defaultVideo) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> mockClass = Class.forName("com.tornetra.mock_util.inmobi.MockInMobiRewardAd");
                Constructor<?> constructor = mockClass.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "applovinVideoAd mock");
                return (BaseVideo) constructor.newInstance(context, network);
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - inmobi video");
            }
        }
        return defaultVideo;
    }

    public static BaseQueryPrice createBaseQueryPrice(BaseQueryPrice defaultQueryPrice) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> mockClass = Class.forName("com.tornetra.mock_util.inmobi.MockInMobiBidding");
                // The bidding mock is built through Class.newInstance, so it needs an accessible
                // no-argument constructor.
                return (BaseQueryPrice) mockClass.newInstance();
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - fanbidding");
            }
        }
        return defaultQueryPrice;
    }

    /**
     * The class holds only static methods and cannot be instantiated from outside.
     */
    private InMobiFactory() {
    }

}
