/*
 * Converts a loaded InMobi native ad into the shared TAdNativeInfo model by copying its icon URL,
 * texts, call to action and rating. It also wraps the ad so the mediation code can destroy, track
 * and validate it without knowing the InMobi type. Any exception while building returns null
 * instead of a half-filled object.
 */
package com.tornetra.inmobi.holder;

import android.os.Bundle;
import android.util.Log;

import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.tracking.TrackingUtil;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.mediation.config.AdSourceFactory;
import com.inmobi.ads.InMobiNative;

public class PlatformUtil {

    private PlatformUtil() {
    }

    public static TAdNativeInfo getAdNativeInfo(InMobiNative inMobiNative, int adType, int ttl, BaseNative baseNative) {
        final AdNativeInfo adNativeInfo;
        try {
            adNativeInfo = new AdNativeInfo();
            AdNativeInfo.Image image = new AdNativeInfo.Image();

            image.setUrl(inMobiNative.getAdIconUrl());

            adNativeInfo.setIcon(image);
            adNativeInfo.setTitle(inMobiNative.getAdTitle());
            adNativeInfo.setDescription(inMobiNative.getAdDescription());
            adNativeInfo.setAdCallToAction(inMobiNative.getAdCtaText());
            // The rating is truncated to an int before it becomes text, so 4.7 becomes "4".
            adNativeInfo.setRating(String.valueOf((int) inMobiNative.getAdRating()));
            adNativeInfo.setAdId(TrackingUtil.getTriggerId());
            adNativeInfo.setTriggerId(baseNative == null ? null : baseNative.getTriggerId());

            // The wrapper's destroy first destroys the InMobi ad, then asks baseNative to drop
            // this info. Because adNativeInfo is final, the anonymous class can capture it.
            adNativeInfo.setNativeAdWrapper(new NativeAdWrapper<InMobiNative>(inMobiNative, baseNative) {

                @Override
                public void destroy() {
                    getNativeAd().destroy();
                    if (null != baseNative) {
                        baseNative.destroySingleAd(adNativeInfo);
                    }
                }

                @Override
                public Bundle getTrackBundle() {
                    return getAdImpl() != null ? getAdImpl().mBundle : null;
                }

                // Icon validity only checks that InMobi returned an icon URL, while the image and
                // material checks always pass.
                @Override
                public boolean isIconValid() {
                    return getNativeAd().getAdIconUrl() != null;
                }

                @Override
                public boolean isImageValid() {
                    return true;
                }

                @Override
                public boolean isMaterielValid() {
                    return true;
                }
            });


            adNativeInfo.setAdType(adType);
            adNativeInfo.setTtl(ttl);
            // When baseNative is null the ad source falls back to InMobi's.
            adNativeInfo.setAdSource(baseNative == null ? AdSourceFactory.SOURCE_INMOBI : baseNative.getAdSource());
            // The creative id reuses the ad id just taken from TrackingUtil, so the two are equal.
            adNativeInfo.setAdCreateId(adNativeInfo.getAdId());
        } catch (Exception e) {
            AdLogUtil.Log().e("inmobi", Log.getStackTraceString(e));
            return null;
        }
        return adNativeInfo;
    }
}
