/*
 * Forwards the hs mediation's callbacks for one banner to its HsBannerLoader. Load results update
 * the loader's loading, loaded and retry fields, and each event is tracked through the loader's
 * event factory and then passed to the loader's listener when one is set.
 */
package com.transsion.gamead.proguard;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.transsion.game.analytics.GameAnalytics;

/** The hs mediation's events for a banner, handed to the banner's listener and analytics. */
public final class HsBannerAdditionalListener extends TAdditionalListener {
    final HsBannerLoader owner;

    public HsBannerAdditionalListener(HsBannerLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadSuccess(AdditionalInfo info) {
        // A success clears the in-flight flag, marks the banner ready and resets the retry
        // counter, so a later failure counts from zero.
        owner.isLoading = false;
        owner.loaded = true;
        owner.retryCount = 0;
        // The mediation's AdditionalInfo is serialized whole with the loader's Gson into hsInfo,
        // and loadType is fixed at 1.
        GameAnalytics.tracker(owner.eventFactory.trackLoaded(owner.gson.toJson(info), 1).params);
        if (owner.listener != null) {
            owner.listener.onAdLoaded();
        }
    }

    @Override
    public void onLoadFailure(TAdErrorCode error, AdditionalInfo info) {
        // Failures go to the loader's own handler, which gets only the code and the message.
        owner.onLoadFailed(error.getErrorCode(), error.getErrorMessage());
    }

    @Override
    public void onShow(TAdNativeInfo nativeInfo, AdditionalInfo info) {
        GameAnalytics.tracker(owner.eventFactory.trackHsShow(owner.gson.toJson(info), String.valueOf(info.getSource())).params);
        if (owner.listener != null) {
            owner.listener.onAdImpression();
        }
    }

    @Override
    public void onClick(TAdNativeInfo nativeInfo, AdditionalInfo info) {
        GameAnalytics.tracker(owner.eventFactory.trackHsClick(owner.gson.toJson(info)).params);
        if (owner.listener != null) {
            owner.listener.onAdOpened();
        }
    }

    @Override
    public void onClosed(int closeType) {
        GameAnalytics.tracker(owner.eventFactory.trackClose().params);
        if (owner.listener != null) {
            owner.listener.onAdClosed();
        }
    }
}
