/*
 * Converts an ad object from the launcher SDK into the AdNativeInfo the mediation layer uses,
 * copying text, icon, main image, price, identifiers and flags, then attaching an anonymous
 * NativeAdWrapper. The wrapper holds both the source TaNativeInfo and baseNative. Clicks and view
 * registration go to LUtil first and are then reported to baseNative with the same adInfo. Destroy
 * tears down the native ad before asking baseNative to drop it. Conversion returns null for null
 * inputs or any exception, so callers must handle a null result.
 */
package com.tornetra.adxlibrary.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.launcher.LUtil;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.AdShowListener;
import com.tornetra.common.utils.AdLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a TaNativeInfo into the AdNativeInfo the mediation layer uses. The result carries a
 * wrapper that sends clicks, shows and destroys back to the launcher and to baseNative.
 */
public class NativeInfoTransfer {
    /**
     * Returns null without logging when either input is missing. adType and ttl are copied
     * unchanged, and the ad source, trigger id and icon flag come from baseNative rather than from
     * info.
     */
    public static TAdNativeInfo transferNativeInfo(TaNativeInfo info, final int adType, int ttl, final BaseNative baseNative) {
        if (info == null || baseNative == null) {
            return null;
        }
        try {
            final AdNativeInfo adInfo = new AdNativeInfo();
            List<TAdNativeInfo.Image> tAdImages = new ArrayList<>();

            // Each conversion gets a fresh id from DeviceUtil.getUUID(), so converting the same
            // info twice gives two AdNativeInfo objects with different ids.
            adInfo.setAdId(DeviceUtil.getUUID());
            adInfo.setTitle(info.getTitle());
            adInfo.setDescription(info.getDescription());
            adInfo.setAdCallToAction(info.getCtatext());
            adInfo.setTornetraSource(info.getTornetraSource());
            AdNativeInfo.Image icon = null;
            // The icon is kept only when it has a non-empty URL; otherwise setIcon receives null.
            if (info.getIconImage() != null && !TextUtils.isEmpty(info.getIconImage().getImgUrl())) {
                icon = new AdNativeInfo.Image();
                icon.setUrl(info.getIconImage().getImgUrl());
                icon.setWidth(info.getIconImage().getW());
                icon.setHeight(info.getIconImage().getH());
                icon.setDrawable(info.getIconImage().getDrawable());
                icon.setCached(info.getIconImage().isCached());
            }
            adInfo.setIcon(icon);
            // Unlike the icon, the main image is added whenever it exists, even with an empty URL,
            // so the list holds zero or one entry.
            if (info.getImage() != null) {
                final AdNativeInfo.Image image = new AdNativeInfo.Image();
                image.setUrl(info.getImage().getImgUrl());
                image.setWidth(info.getImage().getW());
                image.setHeight(info.getImage().getH());
                image.setDrawable(info.getImage().getDrawable());
                image.setCached(info.getImage().isCached());
                tAdImages.add(image);
            }

            adInfo.setImageList(tAdImages);
            adInfo.setRating(info.getRating());

            double bidPrice = info.getBidPrice();
            // Default ads have their bid scaled by 100 before the check, so a bid of 0.25 becomes
            // 25. A bid of 0 or below after scaling leaves the eCPM price unset.
            if (info.isDefaultAd()) {
                bidPrice = bidPrice * 100;
            }
            if (bidPrice > 0) {
                adInfo.setEcpmPrice(bidPrice);
            }
            adInfo.setAdType(adType);
            adInfo.setTtl(ttl);
            adInfo.setAdSource(baseNative.getAdSource());
            adInfo.setMaterialStyle(info.getMaterialStyle());
            // A missing creative id is stored as the string "0".
            adInfo.setAdCreateId(info.getAdCreateId() == null ? "0" : info.getAdCreateId().toString());
            adInfo.setOfflineAd(info.isOfflineAd());
            adInfo.setPullNewestLive(info.getPullNewestLive());
            adInfo.setPackageName(info.getPackageName());
            adInfo.setAppInfo(info.getAppInfo());
            adInfo.setIconAd(baseNative.isIconAd());
            // A deep link is copied only when the ad item exists, getPullNewestLive() equals 3,
            // and the link is non-empty and does not contain play.google.com. In every other case
            // no deep link is set.
            if (null != info.getAdItem() && info.getPullNewestLive() == 3) {
                if (!TextUtils.isEmpty(info.getAdItem().getDeepLinkUrl())) {
                    if (!info.getAdItem().getDeepLinkUrl().contains("play.google.com")) {
                        adInfo.setDeepLink(info.getAdItem().getDeepLinkUrl());
                    }
                }
            }
            adInfo.setTriggerId(baseNative.getTriggerId());
            adInfo.setInternalAd(info.isDefaultAd());

            // The wrapper captures info and baseNative, so its callbacks act on the same objects
            // used to build adInfo.
            NativeAdWrapper<TaNativeInfo> nativeAdWrapper = new NativeAdWrapper<TaNativeInfo>(info, baseNative) {
                @Override
                public boolean isImageValid() {
                    return true;
                }

                @Override
                public boolean isIconValid() {
                    return true;
                }

                @Override
                public boolean isMatchVulgarBrand() {
                    return info.isMatchVulgarBrand();
                }

                // Picks the icon or image check by baseNative.isIconAd(). Both checks return true
                // here, so this always returns true.
                @Override
                public boolean isMaterielValid() {
                    if (baseNative.isIconAd()) {
                        return isIconValid();
                    } else {
                        return isImageValid();
                    }
                }

                // The click goes to the launcher first, then is reported to baseNative with adInfo.
                @Override
                public void handleClick() {
                    LUtil.handleClick(info);
                    baseNative.adClicked(adInfo);
                }

                @Override
                public boolean isExpired() {
                    // The ad counts as expired as soon as the wrapped native ad no longer reports
                    // itself valid.
                    return !getNativeAd().isAdValid();
                }

                // The underlying native ad is destroyed before baseNative drops this adInfo.
                @Override
                public void destroy() {
                    getNativeAd().destroy();
                    if (baseNative != null) {
                        baseNative.destroySingleAd(adInfo);
                    }
                }

                @Override
                public void registerViewForInteraction(View view, final AdShowListener listener) {
                    if (baseNative == null) {
                        return;
                    }
                    // The trigger show is logged when the view is registered, before any
                    // impression. The impression is reported only when LUtil calls back onAdShow.
                    baseNative.logTriggerShow(adInfo);
                    LUtil.registerViewForInteraction(info, view, new com.cloud.hisavana.sdk.api.listener.AdShowListener() {
                        @Override
                        public void onAdShow(TaNativeInfo info) {
                            // baseNative hears of the impression before the caller's listener, and
                            // both receive the converted adInfo rather than the launcher object
                            // passed to this callback.
                            baseNative.adImpression(adInfo);
                            if (listener != null) {
                                listener.onAdShow(adInfo);
                            }
                        }
                    });
                }

                @Override
                public Bundle getTrackBundle() {
                    // Returns the bundle held by the ad implementation, or null when there is no
                    // implementation.
                    if (getAdImpl() != null) {
                        return getAdImpl().mBundle;
                    }
                    return null;
                }
            };
            adInfo.setNativeAdWrapper(nativeAdWrapper);
            return adInfo;
        } catch (Exception e) {
            AdLogUtil.Log().w("PlatformUtil", Log.getStackTraceString(e));
            return null;
        }
    }

}
