/*
 * Builds each network's rewarded video adapter and shows the loaded one in the given activity.
 */
package com.tornetra.mediation.ad;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;

/**
 * A rewarded video of a code seat; the reward reaches the listener's onRewarded.
 */
public class TRewardVideoAd extends TBaseAd<BaseVideo> {
    public TRewardVideoAd(Context context, String codeSeatId) {
        super(context, codeSeatId, BaseVideo.class);
    }

    @Override
    protected BaseVideo create(IBaseAdSummary summary, Network network) {
        return summary.getVideo(mContext, network);
    }

    public void show(Activity activity) {
        // When no unexpired ad is held, cannotShow has already sent the listener a show error and
        // nothing is shown.
        if (!cannotShow()) {
            mAd.show(activity);
        }
    }
}
