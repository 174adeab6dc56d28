package com.tornetra.admoblibrary.check;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.tornetra.admoblibrary.excuter.AdmobInterstitial;
import com.tornetra.admoblibrary.excuter.AdmobInterstitialVideo;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdMuteStatus;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;

/**
 * AdMob summary: interstitial and rewarded interstitial. initAdmob() starts the SDK once before a
 * load, applyMuteSetting() applies the mute setting before a show.
 */
public class ExistsCheck implements IBaseAdSummary {
    private static volatile boolean initialized;

    /** Starts MobileAds once, then lets the load go on (onInitSuccess); a failure to start gives onInitFailed(). */
    public static void initAdmob(Context context, AdmobInitializationListener listener) {
        if (initialized) {
            listener.onInitSuccess();
            return;
        }
        if (context == null) {
            listener.onInitFailed();
            return;
        }
        try {
            MobileAds.initialize(context, status -> {
                initialized = true;
                listener.onInitSuccess();
            });
        } catch (Throwable e) {
            AdLogUtil.Log().e("admob", "MobileAds.initialize failed " + e);
            listener.onInitFailed();
        }
    }

    /** Run right before each show. */
    public static void applyMuteSetting() {
        MobileAds.setAppMuted(AdMuteStatus.MUTE_ALL);
    }

    public interface AdmobInitializationListener {
        /** The SDK could not be started. */
        void onInitFailed();

        /** The SDK runs: go on. */
        void onInitSuccess();
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new AdmobInterstitial(context, network);
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return new AdmobInterstitialVideo(context, network);
    }

    @Override
    public void init(Context context, AdSourceConfig adSourceConfig) {
        AdLogUtil.Log().d("admob", "init debug=" + (adSourceConfig != null && adSourceConfig.isDebug));
    }
}
