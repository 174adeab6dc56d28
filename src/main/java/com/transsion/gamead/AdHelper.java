/*
 * Static entry points for the host's ad calls, grouped by ad type. Interstitial calls run at once
 * on the caller's thread against the source's BaseInterstitial, and the PS offline ad takes over
 * when there is no connection. Reward, reward interstitial and native show requests become
 * commands that AdRequestManager runs on the main thread, while native load and close go to
 * AdExecutor. App-open calls go to OpenAppAdManager, and the destroy calls act only on
 * implementations that already exist.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BaseInterstitial;
import com.transsion.gamead.impl.BaseOpenAd;
import com.transsion.gamead.impl.RewardAdImpl;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.impl.ps.PsAdProvider;
import com.transsion.gamead.proguard.AdExecutor;
import com.transsion.gamead.proguard.AdImplFactory;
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
        // A null and an empty app key both give "-1"; a key such as "abc" is returned as it is.
        String appKey = GameCoreInitializer.get().appKey;
        return TextUtils.isEmpty(appKey) ? "-1" : appKey;
    }

    /**
     * Loads an interstitial through the configured source. The listener is kept for the SDK's own
     * reloads; a reload flagged by an ad's close path (AdConfigHelper.interstitialAutoLoad) counts
     * as automatic. Offline, with the PS app's offline ad enabled and connected, the PS ad is
     * loaded instead.
     */
    public static void loadInterstitial(Context context, GameAdLoadListener listener) {
        // The flag is read and cleared before any check, so it applies only to the next load and
        // is reset even when that load then fails the init check.
        boolean auto = AdConfigHelper.interstitialAutoLoad;
        AdConfigHelper.interstitialAutoLoad = false;
        AdLogger.debug("GAD_Interstitial", (auto ? "Auto" : "User") + " request load interstitial.");
        if (!checkInit(listener)) {
            return;
        }
        // Stored after the init check but before the source branches, so the PS path and every
        // failure below still leave this listener in place for later automatic reloads.
        AdRequestManager.getInstance().interstitialListener = listener;
        // A null context still gets through this check: NetworkUtil then reports NETWORK_UNKNOWN,
        // so with the config ready and PS active it reaches the PS load instead of the -30 failure
        // below.
        if (usePsInterstitial(context)) {
            PsHolder.instance.loadAd(listener);
            return;
        }
        BaseInterstitial impl = (BaseInterstitial) AdImplFactory.instance.getInterstitial();
        // An unsupported source (-5) is reported before a missing context (-30), and an ad that is
        // already loaded is reported as loaded at once without a new load.
        if (impl == null) {
            fail(listener, -5, "This ad is not support in this source.");
        } else if (context == null) {
            fail(listener, -30, "Param must be not null.");
        } else if (impl.isReady()) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else if (impl.isShowing()) {
            fail(listener, -100, "You should not load while ad is showing.");
        } else {
            impl.context = context.getApplicationContext();
            // An automatic reload keeps the impl's own source tag and retry count; a user load
            // tags itself USER_LOAD and restarts the retry count at zero.
            impl.loadSource = auto ? impl.autoLoadSource : BaseInterstitial.USER_LOAD;
            if (!auto) {
                impl.retryCount = 0;
            }
            impl.setLoadListener(listener);
            impl.load();
        }
    }

    public static boolean isInterstitialReady() {
        // A loaded PS offline ad counts as ready even before the init state reaches 200.
        if (PsHolder.instance.manager.loaded) {
            return true;
        }
        // The source's interstitial is consulted only in state 200 (init ready); any other state
        // reports not ready.
        BaseInterstitial impl = GameAdHolder.instance.initState == 200 ? (BaseInterstitial) AdImplFactory.instance.getInterstitial() : null;
        return impl != null && impl.isReady();
    }

    /** Shows the loaded interstitial: the PS offline ad when one is loaded, else the source's. */
    public static void showInterstitial(Activity activity, GameAdShowListener listener) {
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onShowFailed(-30, "Param must be not null.");
            }
            return;
        }
        // A true result means the PS path took the request, so the source's ad is left alone.
        if (PsHolder.instance.showAd(activity, listener)) {
            return;
        }
        BaseInterstitial impl = GameAdHolder.instance.initState == 200 ? (BaseInterstitial) AdImplFactory.instance.getInterstitial() : null;
        if (impl == null || !impl.isReady()) {
            AdLogger.error("GAD_Interstitial", "Interstitial ad is not ready,please call load first.");
            if (listener != null) {
                listener.onShowFailed(-90, "Interstitial ad is not ready, you should call load first or wait to loaded.");
            }
            return;
        }
        impl.show(activity, listener);
    }

    public static void destroyInterstitial() {
        // Reads the field rather than the factory getter, so only an interstitial that already
        // exists is destroyed.
        BaseInterstitial impl = AdImplFactory.instance.interstitialImpl;
        if (impl != null) {
            impl.destroy();
        }
    }

    public static void loadReward(Context context, GameAdLoadListener listener) {
        AdRequestManager.getInstance().execute(new RewardLoadCommand(context, listener));
    }

    public static void showReward(Activity activity, GameAdRewardShowListener listener) {
        AdRequestManager.getInstance().execute(new RewardShowCommand(activity, listener));
    }

    public static boolean isRewardReady() {
        RewardAdImpl impl = AdImplFactory.instance.rewardImpl;
        return impl != null && impl.isLoaded();
    }

    public static void destroyReward() {
        RewardAdImpl impl = AdImplFactory.instance.rewardImpl;
        if (impl != null) {
            // Clearing the receiver field after unregistering stops a second call from
            // unregistering the same receiver again, which Android rejects with an exception.
            impl.stopped = true;
            impl.handler.removeCallbacksAndMessages(null);
            if (impl.networkReceiver != null && impl.context != null) {
                impl.context.getApplicationContext().unregisterReceiver(impl.networkReceiver);
                impl.networkReceiver = null;
            }
        }
    }

    public static void loadRewardInterstitial(Context context, GameAdLoadListener listener) {
        AdRequestManager.getInstance().execute(new RewardInterstitialLoadCommand(context, listener));
    }

    public static void showRewardInterstitial(Activity activity, GameAdRewardShowListener listener) {
        AdRequestManager.getInstance().execute(new RewardInterstitialShowCommand(activity, listener));
    }

    /** Loads the app-open ad of the configured source; results reach the listener on the main thread. */
    public static void loadAppOpenAd(Context context, OnOpenAppLoadListener listener) {
        OpenAppAdManager manager = OpenAppAdManager.getInstance();
        // The listener is stored before the check, so the manager holds the caller's latest
        // listener whether or not the request goes ahead.
        manager.loadListener = listener;
        if (manager.checkPrerequisites(context, listener, 1)) {
            // Reached only when checkPrerequisites returns true; the impl keeps the application
            // context, not the caller's.
            manager.impl.context = context.getApplicationContext();
            manager.impl.start(0);
        }
    }

    public static void showAppOpenAd(Activity activity, OnOpenAppShowListener listener) {
        OpenAppAdManager manager = OpenAppAdManager.getInstance();
        manager.showListener = listener;
        if (manager.checkPrerequisites(activity, listener, 2)) {
            manager.impl.show(activity);
        }
    }

    public static boolean isOpenAppAdReady() {
        BaseOpenAd impl = OpenAppAdManager.getInstance().impl;
        return impl != null && impl.isLoaded();
    }

    public static void destroyAppOpenAd() {
        OpenAppAdManager manager = OpenAppAdManager.getInstance();
        if (manager.impl != null) {
            manager.impl.destroy();
            // With the field cleared, isOpenAppAdReady reports false until a new impl is set.
            manager.impl = null;
        }
    }

    /** Loads a native ad of the configured source (when native ads are switched on). */
    public static void loadNative(GameAdLoadListener listener) {
        // Each task checks isNativeEnabled itself and only logs when native ads are off.
        AdExecutor.execute(new NativeLoadTask(AdRequestManager.getInstance(), listener));
    }

    public static void showNative(GameNativeAdView view, GameNativeAdViewBinder binder, GameAdShowListener listener) {
        AdRequestManager.getInstance().execute(new NativeAdShower(view, binder, listener));
    }

    public static void closeNative() {
        AdExecutor.execute(new NativeCloseTask(AdRequestManager.getInstance()));
    }

    /** A banner view for the activity; UtSupport configures, loads and closes it. */
    public static TGBannerView newInstanceTGBannerView(Activity activity) {
        return new TGBannerView(activity);
    }

    /** Opens the ad privacy page (the setting "gamead.privacy.url") in the browser. */
    public static void openPrivacy(Activity activity) {
        // A JVM system property; when it is unset, the empty default makes the call log and
        // return.
        String url = System.getProperty("gamead.privacy.url", "");
        if (activity == null || TextUtils.isEmpty(url)) {
            AdLogger.error("GAD_Info", "No activity or privacy url.");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean usePsInterstitial(Context context) {
        // All three must hold: ad config loaded, the PS app active, and no recognised connection.
        // On Wi-Fi, NetworkUtil returns NETWORK_WIFI, so the source's own interstitial is used.
        return AdConfigHelper.adConfigReady && PsAdProvider.isPsActive()
                && NetworkUtil.getNetworkType(context) == NetworkType.NETWORK_UNKNOWN;
    }

    private static boolean checkInit(GameAdLoadListener listener) {
        if (AdInitializer.isInitialized()) {
            return true;
        }
        fail(listener, -10, "Wait to sdk init completed.");
        return false;
    }

    /**
     * Every load failure here is logged under GAD_Ad before the listener, when there is one, hears
     * the code.
     */
    private static void fail(GameAdLoadListener listener, int code, String msg) {
        AdLogger.error("GAD_Ad", msg);
        if (listener != null) {
            listener.onAdFailedToLoad(code, msg);
        }
    }
}
