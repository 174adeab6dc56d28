/*
 * Loads native ads from the ad engine for one code seat and passes them to the mediation.
 * initNative() creates the engine ad and its listener, and onNativeAdStartLoad() uses that ad, so
 * it must run first. The listener routes results to onEngineAdsLoaded, adFailedToLoad or
 * onTimeOut. Each loaded info is converted by NativeInfoTransfer and filtered, then kept in
 * mNatives or destroyed. Click listeners set at registration are recorded per info in clickViews,
 * so unregisterView can remove them.
 */
package com.tornetra.adxlibrary.excuter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.hisavana.sdk.TaNativeAd;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.api.request.AdRequest;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.tornetra.adxlibrary.util.NativeInfoTransfer;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-house (adx) network's native adapter: loads the ad engine's native ad for the network's
 * code seat and hands each loaded ad to the mediation as native info (NativeInfoTransfer), whose
 * clicks and impressions come back to this adapter.
 */
public class AdxNative extends BaseNative {
    private static final String TAG = "AdxNative";

    private TaNativeAd nativeAd;
    private final Map<AdNativeInfo, List<View>> clickViews = new HashMap<>();

    public AdxNative(Context context, Network network, int adt) {
        super(context, network, adt);
    }

    @Override
    protected void initNative() {
        // Calling initNative() again destroys the previous engine ad before replacing it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = new TaNativeAd(mNetwork.getCodeSeatId());
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(List<TaNativeInfo> infos) {
                onEngineAdsLoaded(infos);
            }

            @Override
            public void onError(TaErrorCode error) {
                adFailedToLoad(new TAdErrorCode(error.getErrorCode(), error.getErrorMessage()));
            }

            @Override
            public void onTimeOut() {
                AdxNative.this.onTimeOut();
            }
        });
    }

    @Override
    protected void onNativeAdStartLoad() {
        AdLogUtil.Log().d(TAG, "load " + getLogString());
        // The engine gets the base class's timeout as its schedule time.
        nativeAd.setAdRequest(new AdRequest.Builder().setScheduleTime(getTimeOutTime()).build());
        nativeAd.loadAd();
    }

    private void onEngineAdsLoaded(List<TaNativeInfo> infos) {
        // code ends up holding the last info's filter result. For example, two infos rejected with
        // 2 and then 5 fail with 5. An empty list leaves it at FILTER_NULL.
        int code = FILTER_NULL;
        for (TaNativeInfo info : infos) {
            TAdNativeInfo adInfo = NativeInfoTransfer.transferNativeInfo(info, mAdt, getTtl(), this);
            code = filter(adInfo);
            // 0 means the info passed the filter. Rejected infos that have a wrapper are
            // destroyed.
            if (code == 0) {
                mNatives.add(adInfo);
            } else if (adInfo != null && adInfo.getNativeAdWrapper() != null) {
                adInfo.getNativeAdWrapper().destroy();
            }
        }
        // One accepted info is enough for the load to succeed.
        if (mNatives.isEmpty()) {
            adFailedToLoad(new TAdErrorCode(code, "adx native ads filtered out"));
        } else {
            adLoaded(mNatives);
        }
    }

    /** Shows are reported once the view is on screen; a click on any click view opens the ad. */
    @Override
    public void registerViewForInteraction(ViewGroup view, List<View> views, AdNativeInfo info) {
        if (info == null || info.getNativeAdWrapper() == null) {
            return;
        }
        // The container is registered with no engine click views. Clicks on the given views
        // instead call handleClick() directly.
        info.getNativeAdWrapper().registerViewForInteraction(view, null);
        if (views != null) {
            for (View v : views) {
                v.setOnClickListener(clicked -> info.getNativeAdWrapper().handleClick());
            }
            // Only non-null view lists are recorded. Registering an equal info again replaces its
            // stored list.
            clickViews.put(info, views);
        }
    }

    @Override
    public void unregisterView(AdNativeInfo info) {
        // An info that was never registered returns null, and nothing happens.
        List<View> views = clickViews.remove(info);
        if (views != null) {
            for (View v : views) {
                v.setOnClickListener(null);
            }
        }
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // nativeAd stays null afterwards until initNative() runs again.
        clickViews.clear();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
