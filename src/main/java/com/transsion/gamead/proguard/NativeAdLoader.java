package com.transsion.gamead.proguard;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;

/** A native ad of one ad source, as NativeAdChannel drives it. */
public interface NativeAdLoader {
    void load(GameAdLoadListener listener);

    void show(GameNativeAdView view, GameNativeAdViewBinder binder, GameAdShowListener listener);

    void close();
}
