/*
 * Builds each network's interstitial adapter and shows the loaded one in the given activity.
 */
package com.tornetra.mediation.ad;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;

/**
 * An interstitial of a code seat, served by the networks of its cloud config.
 */
public class TInterstitialAd extends TBaseAd<BaseInterstitial> {
    public TInterstitialAd(Context context, String codeSeatId) {
        super(context, codeSeatId, BaseInterstitial.class);
    }

    @Override
    protected BaseInterstitial create(IBaseAdSummary summary, Network network) {
        return summary.getInterstitial(mContext, network);
    }

    public void show(Activity activity) {
        // cannotShow reports a show error to the listener and returns true when no unexpired ad is
        // held, so mAd is set on the next line.
        if (!cannotShow()) {
            mAd.show(activity);
        }
    }
}
