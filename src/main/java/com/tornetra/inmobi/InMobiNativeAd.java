/*
 * Adapts an InMobi native ad to the BaseNative lifecycle. initNative creates the SDK object, and
 * onNativeAdStartLoad issues its single load request. The loaded flag blocks both a second
 * creation and a second load. When bidLoad is set, the first successful fetch passes its meta info
 * to the bid listener and then clears the flag. A successful load is converted to a TAdNativeInfo,
 * filtered and added to mNatives before the base class is told. The adInfo stored by
 * registerViewForInteraction is what the click and impression callbacks report.
 */
package com.tornetra.inmobi;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.AdUtil;
import com.tornetra.inmobi.holder.InMobiBidListener;
import com.tornetra.inmobi.holder.PlatformUtil;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;

import java.util.List;

/**
 * 原生广告
 */
public class InMobiNativeAd extends BaseNative {

    /**
     * Null before registration and after destroyAd, so click or impression events in that window
     * report null.
     */
    private AdNativeInfo adInfo;

    /**
     * While true, the next fetch success is forwarded to bidListener once, and then the flag is
     * cleared.
     */
    private boolean bidLoad = false;
    //是否已经调用native.load();
    private boolean loaded = false;

    /**
     * Stays null when the network, context or seat-id checks in createNative fail.
     */
    private InMobiNative nativeAd;


    public InMobiNativeAd(Context context, Network network, int adt) {
        super(context, network, adt);
        AdLogUtil.Log().d("inmobi", "adt = " + adt);
    }


    @Override
    public void registerViewForInteraction(ViewGroup view, List<View> clickViews, AdNativeInfo adInfo) {
        this.adInfo = adInfo;
        logTriggerShow(adInfo);
    }

    @Override
    public void unregisterView(AdNativeInfo ad) {

    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // The SDK object is destroyed and the registered info is dropped, so later callbacks no
        // longer report the old adInfo.
        if (null != nativeAd) nativeAd.destroy();

        this.adInfo = null;
    }

    @Override
    protected void initNative() {
        try {
            // Once load has been issued, creation is skipped so the instance whose callbacks are
            // pending is not replaced.
            if (!loaded) {
                createNative();
            } else {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> isLoad = " + loaded);
            }
        } catch (Exception e) {
            AdLogUtil.Log().d("inmobi", Log.getStackTraceString(e));
            // Any exception from creation is reported as a 30003 failure, with the full stack
            // trace as its message.
            adFailedToLoad(new TAdErrorCode(30003, Log.getStackTraceString(e)));
        }


    }

    @Override
    protected void onNativeAdStartLoad() {
        // Load is called at most once. loaded becomes true even when nativeAd is null, so later
        // initNative calls also skip creation.
        if (null != nativeAd && !loaded) {
            nativeAd.load();
        } else {
            AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> isLoad = " + loaded);
        }
        loaded = true;
    }

    public void setBidLoad(boolean bidLoad) {
        this.bidLoad = bidLoad;
    }

    public void setInMobiBidListener(InMobiBidListener bidListener) {
        this.bidListener = bidListener;
    }

    private InMobiBidListener bidListener;

    /**
     * 实例化原生广告
     */
    private void createNative() {
        if (mNetwork == null) {
            adFailedToLoad(new TAdErrorCode(30003, " network is null"));
            return;
        }
        Context context = (mContext == null ? null : mContext.get());
        if (context == null) {
            adFailedToLoad(new TAdErrorCode(30003, " context is null"));
            return;
        }


        Long codeSeatId;
        try {
            // A non-numeric or null seat id is reported as a 30003 failure before any SDK object
            // is built.
            codeSeatId = Long.parseLong(mNetwork.getCodeSeatId());
        } catch (Exception e) {
            adFailedToLoad(new TAdErrorCode(30003, "codeSeatId Exception"));
            return;
        }


        // Maps SDK events to base-class reports, with the stored adInfo passed for clicks and
        // impressions.
        nativeAd = new InMobiNative(context, codeSeatId, new NativeAdEventListener() {

            @Override
            public void onAdClicked(InMobiNative inMobiNative) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Ad clicked");
                InMobiNativeAd.this.adClicked(adInfo);
            }

            @Override
            public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onAdFullScreenDismissed");
                adClosed();
            }

            @Override
            public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onAdFullScreenDisplayed");
            }

            @Override
            public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Ad going fullscreen.");
            }

            @Override
            public void onAdImpressed(InMobiNative inMobiNative) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Impression recorded successfully");
                InMobiNativeAd.this.adImpression(adInfo);
            }

            @Override
            public void onAdStatusChanged(InMobiNative inMobiNative) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onAdStatusChanged");
            }

            @Override
            public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onUserWillLeaveApplication");
            }

            @Override
            public void onAdFetchSuccessful(InMobiNative inMobiNative, AdMetaInfo info) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onAdFetchSuccessful with bid " + (info.getBid()));

                // The ad argument is null here, so the listener gets the bid only through the meta
                // info.
                if (null != bidListener && bidLoad) {
                    setBidLoad(false);
                    bidListener.onAdFetchSuccessful(null, info);
                } else {
                    AdLogUtil.Log().e("inmobi", "onAdFetchSuccessful --> null == bidListener");
                }

            }

            @Override
            public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Ad Load failed (" + inMobiAdRequestStatus.getMessage() + ")");
                InMobiNativeAd.this.adFailedToLoad(new TAdErrorCode(30003, inMobiAdRequestStatus.getMessage()));
            }

            @Override
            public void onAdLoadSucceeded(InMobiNative inMobiNative, AdMetaInfo inMobiAdMetaInfo) {
                AdLogUtil.Log().e("inmobi", "InMobiNativeAd --> " + " ============ 获取到广告 进行类型转换 ============== ");
                try {
                    // Conversion may throw; the catch below then reports the load as failed.
                    TAdNativeInfo nativeInfo = PlatformUtil.getAdNativeInfo(inMobiNative, mAdt, getTtl(), InMobiNativeAd.this);
                    // A filter code of 0 admits the converted ad. Any other code releases it, so
                    // the rejected ad is not kept.
                    int filterCode = InMobiNativeAd.this.filter(nativeInfo);
                    if (filterCode == 0) {
                        mNatives.add(nativeInfo);
                    } else {
                        AdUtil.release(nativeInfo);
                    }
                    // Success depends on whether mNatives holds any entry. When it is empty, the
                    // nonzero code from this filter becomes the error code of the failure report.
                    if (!mNatives.isEmpty()) {
                        AdLogUtil.Log().e("inmobi", "InMobiNativeAd --> "
                                + " ============ 获取到广告 进行类型转换 ==============  -----> SUCCESS ");
                        adLoaded(mNatives);
                    } else {
                        adFailedToLoad(new TAdErrorCode(filterCode, "InMobi load failed filter"));
                        AdLogUtil.Log().w("inmobi", "ad not pass sensitive check or no icon or image filter:" + filterCode);
                    }
                } catch (Exception e) {
                    AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> " + Log.getStackTraceString(e));
                    adFailedToLoad(new TAdErrorCode(30003, "InMobiNativeAd convert failed: " + e.getMessage()));
                }


            }
        });

        /*
         *设置视频事件侦听器
         */
        nativeAd.setVideoEventListener(new VideoEventListener() {
            @Override
            public void onVideoCompleted(InMobiNative inMobiNative) {
                // The video callbacks call the default behaviour and then only log, so video
                // events do not change the load or impression state.
                super.onVideoCompleted(inMobiNative);
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Video completed");
            }

            @Override
            public void onVideoSkipped(InMobiNative inMobiNative) {
                super.onVideoSkipped(inMobiNative);
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Video skipped");
            }

            @Override
            public void onAudioStateChanged(InMobiNative inMobiNative, boolean audioOn) {
                super.onAudioStateChanged(inMobiNative, audioOn);
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Audio state changed");
            }
        });

    }


}
