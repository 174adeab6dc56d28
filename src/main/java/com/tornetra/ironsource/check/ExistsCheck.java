package com.tornetra.ironsource.check;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.tornetra.common.base.BaseInterstitial;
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
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new IronSourceInterstitial(context, network);
    }
}
