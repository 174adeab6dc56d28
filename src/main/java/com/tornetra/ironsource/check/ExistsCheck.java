package com.tornetra.ironsource.check;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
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
import com.tornetra.ironsource.IronSourceInterstitial;
import com.transsion.core.CoreUtil;

/**
 * IronSource summary: demand-only interstitials; starts the SDK once per app key.
 */
public class ExistsCheck implements IBaseAdSummary {

    /** Starts the SDK for the interstitial unit if it is not running with this key; true when it runs. */
    public static synchronized boolean initIronSource(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }
        if (!appKey.equals(IronSource.getAppKey())) {
            IronSource.initISDemandOnly(CoreUtil.getContext(), appKey, IronSource.AD_UNIT.INTERSTITIAL);
            AdLogUtil.Log().d("iron_source_log", "initISDemandOnly " + appKey);
        }
        return appKey.equals(IronSource.getAppKey());
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return null;
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new IronSourceInterstitial(context, network);
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int size, int requestTimeoutInterval) {
        return null;
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adt) {
        return null;
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return null;
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return null;
    }

    @Override
    public void init(Context context, AdSourceConfig adSourceConfig) {
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return null;
    }
}
