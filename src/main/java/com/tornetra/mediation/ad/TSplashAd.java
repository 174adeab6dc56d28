package com.tornetra.mediation.ad;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;

/**
 * A splash (app-open) ad of a code seat: a network's splash adapter, or its full-screen
 * interstitial where the network has no splash.
 */
public class TSplashAd extends TBaseAd<BaseInterstitial> {
    public TSplashAd(Context context, String codeSeatId) {
        super(context, codeSeatId, BaseInterstitial.class);
    }

    @Override
    protected BaseInterstitial create(IBaseAdSummary summary, Network network) {
        BaseInterstitial splash = summary.getSplash(mContext, network);
        return splash != null ? splash : summary.getInterstitial(mContext, network);
    }

    public void show(Activity activity) {
        if (!cannotShow()) {
            mAd.show(activity);
        }
    }
}
