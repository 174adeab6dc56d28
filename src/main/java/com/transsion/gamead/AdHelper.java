package com.transsion.gamead;

import android.content.Context;
import android.text.TextUtils;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamecore.GameCoreInitializer;

/**
 * The public ad facade: each call checks its arguments and hands the request to the ad
 * implementation of the configured source.
 */
public final class AdHelper {
    private AdHelper() {
    }

    public static String getVersionName() {
        return SdkVersionUtil.getSdkVersion(null);
    }

    /**
     * The ad plan of this app, the prefix of every offline ad plan id meant for it: the app key, or
     * "-1" while there is none.
     */
    public static String getAdPlan() {
        String appKey = GameCoreInitializer.get().appKey;
        return TextUtils.isEmpty(appKey) ? "-1" : appKey;
    }

    /**
     * Loads an interstitial. The listener is kept for the SDK's own reloads; a reload flagged by an
     * ad's close path (AdConfigHelper.interstitialAutoLoad) is logged as automatic.
     */
    public static void loadInterstitial(Context context, GameAdLoadListener listener) {
        boolean auto = AdConfigHelper.interstitialAutoLoad;
        AdConfigHelper.interstitialAutoLoad = false;
        AdLogger.debug("GAD_Interstitial", (auto ? "Auto" : "User") + " request load interstitial.");
        AdRequestManager.getInstance().interstitialListener = listener;
        PsHolder.instance.loadAd(listener);
    }
}
