package com.tornetra.common.interfacz;

import com.tornetra.common.base.BaseAd;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;

/**
 * What an adapter (BaseAd) tells the mediation about one ad.
 */
public interface AdEventListener {
    void onLoaded(BaseAd ad);

    void onLoadFailed(BaseAd ad, TAdErrorCode error);

    void onTriggerShow(BaseAd ad, TAdNativeInfo info);

    void onImpression(BaseAd ad, TAdNativeInfo info);

    void onShowError(BaseAd ad, TAdErrorCode error);

    /** The paid value of the shown ad, in micros of the currency. */
    void onPaid(BaseAd ad, long valueMicros, String currency, int precision);

    void onClicked(BaseAd ad, TAdNativeInfo info);

    void onReward(BaseAd ad);

    void onClosed(BaseAd ad);
}
