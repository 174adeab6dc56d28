/*
 * Every callback here has an empty body, so a subclass overrides only the events it handles and
 * the rest are ignored. onAdLoaded and onAdClosed come in several overloads, and each is a
 * separate method, so overriding one form leaves the other forms as no-ops.
 */
package com.cloud.hisavana.sdk.api.listener;

import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;

import java.util.List;

/**
 * Callbacks of an engine ad, all on the main thread; override the ones you need.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdLoaded(List<TaNativeInfo> nativeInfos) {
    }

    public void onBiddingSuccess(BidInfo bidInfo) {
    }

    public void onBiddingFailed(TaErrorCode errorCode) {
    }

    public void onError(TaErrorCode errorCode) {
    }

    public void onTimeOut() {
    }

    public void onAdShow() {
    }

    public void onNativeAdShow(TaNativeInfo nativeInfo) {
    }

    public void onAdShowError(TaErrorCode errorCode) {
    }

    public void onAdClicked() {
    }

    public void onNativeAdClick(TaNativeInfo nativeInfo) {
    }

    public void onAdClosed() {
    }

    public void onAdClosed(TBannerView bannerView) {
    }

    public void onAdClosed(TaNativeInfo nativeInfo) {
    }
}
