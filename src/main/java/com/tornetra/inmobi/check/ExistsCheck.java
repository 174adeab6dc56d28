/*
 * Serves as the InMobi entry of the ad summary interface. A static helper starts the InMobi SDK,
 * and the instance methods hand out banner, interstitial, rewarded video, bidding and native view
 * holder objects. Each ad object is first built as the real InMobi class and then passed to
 * InMobiFactory, which may return a test double instead when automatic testing is on. Native and
 * splash requests return null here.
 */
package com.tornetra.inmobi.check;

import android.content.Context;
import android.util.Log;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.InMobiBannerAd;
import com.tornetra.inmobi.InMobiInterstitialAd;
import com.tornetra.inmobi.InMobiRewardAd;
import com.tornetra.inmobi.bidding.InMobiBidding;
import com.tornetra.inmobi.holder.NativeAdViewHolder;
import com.tornetra.inmobi.mock.InMobiFactory;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import org.json.JSONObject;

public class ExistsCheck implements IBaseAdSummary {
    public static final String TAG = "inmobi";

    /**
     * Starts the InMobi SDK with a consent object whose gdpr_consent_available flag is true. A
     * null context returns without calling the SDK. Any exception from building the JSON or from
     * init is logged with its stack trace rather than thrown, so in those cases the listener may
     * never be called.
     */
    public static void initInmobi(Context context, String applicationId,
            SdkInitializationListener listener) {
        if (context == null) {
            return;
        }
        try {
            JSONObject consentObject = new JSONObject();
            consentObject.put("gdpr_consent_available", true);
            InMobiSdk.init(context, applicationId, consentObject, listener);
        } catch (Exception e) {
            AdLogUtil.Log().e(TAG, "ExistsCheck --> InMobi --> " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void init(Context context, AdSourceConfig sdkConfig) {

    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return new NativeAdViewHolder();
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int bannerSize,
            int requestTimeoutInterval) {
        // bannerSize goes to the real banner, but requestTimeoutInterval is not passed on to
        // either object.
        return InMobiFactory.createBaseBanner(context, network,
                new InMobiBannerAd(context, network, bannerSize));
    }


    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return InMobiFactory.createBaseInterstitial(context, network,
                new InMobiInterstitialAd(context, network));
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adType) {
        return null;
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return null;
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return InMobiFactory.createBaseVideo(context, network,
                new InMobiRewardAd(context, network));
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return InMobiFactory.createBaseQueryPrice(new InMobiBidding());
    }
}
