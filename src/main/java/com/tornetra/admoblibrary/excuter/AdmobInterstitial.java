/*
 * Wraps an AdMob InterstitialAd so that it follows the BaseInterstitial lifecycle.
 * initInterstitial() builds loadCallback, and onInterstitialStartLoad() hands that callback to
 * InterstitialAd.load, but only after ExistsCheck reports that AdMob has initialised. The callback
 * stores the loaded ad and attaches the full-screen callbacks that report clicks, impressions,
 * closes and show errors to the base class. The interstitialAd field is the state they all share:
 * isLoaded() reads it, and dismissal, show failure, load failure and destroyAd() clear it.
 * initInterstitial() must run before a load starts, or the load is reported as error 30003.
 */
package com.tornetra.admoblibrary.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.tornetra.admoblibrary.check.ExistsCheck;
import com.tornetra.admoblibrary.util.PlatformUtil;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.transsion.core.CoreUtil;

public class AdmobInterstitial extends BaseInterstitial {

    /**
     * Non-null exactly while an ad is ready to show; it is set in onAdLoaded and cleared on
     * dismissal, show failure, load failure and destroy.
     */
    public InterstitialAd interstitialAd;
    /**
     * Built by initInterstitial() and reused by every load; while it is null, onInitSuccess()
     * reports a load error instead of loading.
     */
    public InterstitialAdLoadCallback loadCallback;

    @Override
    public boolean supportTimer() {
        return false;
    }

    public AdmobInterstitial(Context context, Network network) {
        super(context, network);
        AdLogUtil.Log().d(AdmobInterstitial.class.getSimpleName(), "Admob Interstitial");

    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (interstitialAd != null) {
            interstitialAd.setOnPaidEventListener(null);
            interstitialAd = null;
        }
        AdLogUtil.Log().d(AdmobInterstitial.class.getSimpleName(), "destroy" + getLogString());
        if (loadCallback != null) {
            loadCallback = null;
        }
    }

    @Override
    public void initInterstitial() {
        loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // When the SDK gives no loaded-adapter info, the load is only logged; otherwise
                // the ad source name is recorded through setAdmobMediatorInfo.
                AdapterResponseInfo loadedAdapterResponseInfo =
                        interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();
                if (loadedAdapterResponseInfo == null) {
                    AdLogUtil.Log().d(AdmobInterstitial.class.getSimpleName(), "Interstitial is Loaded" + getLogString());
                } else {
                    String adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                    AdLogUtil.Log().d(AdmobInterstitial.class.getSimpleName(), "Interstitial is Loaded" + getLogString() + "\n----->> mediator source : " + adSourceName);
                    setAdmobMediatorInfo(adSourceName);
                }
                // The ad is stored before adLoaded(), so isLoaded() already returns true for
                // anything that adLoaded() notifies.
                AdmobInterstitial.this.interstitialAd = interstitialAd;
                adLoaded();
                // Show events reach the base class only through this callback, so it is attached
                // to every ad that loads.
                AdmobInterstitial.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        adClicked(null);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Clearing on dismissal stops a shown ad from being shown again;
                        // isLoaded() stays false until the next load finishes.
                        AdmobInterstitial.this.interstitialAd = null;
                        AdLogUtil.Log().d(AdmobInterstitial.class.getSimpleName(), "Interstitial is adClosed" + getLogString());
                        notifyAdClosed(AdmobInterstitial.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        AdmobInterstitial.this.interstitialAd = null;
                        // A null error still clears the ad, but then no show error is reported.
                        if (adError != null) {
                            notifyShowError(AdmobInterstitial.this, new TAdErrorCode(adError.getCode(), adError.getMessage()));
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        AdLogUtil.Log().d(AdmobInterstitial.class.getSimpleName(), "Interstitial is onAdImpression" + getLogString());
                        adImpression(null);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        AdLogUtil.Log().d(AdmobInterstitial.class.getSimpleName(), "Interstitial is onAdShowedFullScreenContent" + getLogString());
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdmobInterstitial.this.interstitialAd = null;
                // With a null error the ad is cleared but no failure is reported, so the caller is
                // told of neither a load nor a failure.
                if (loadAdError != null) {
                    AdLogUtil.Log().w(AdmobInterstitial.class.getSimpleName(),
                            "ad load failed, error :" + loadAdError.toString()
                                    + getLogString());
                    notifyAdFailedToLoad(AdmobInterstitial.this, new TAdErrorCode(loadAdError.getCode(),
                            loadAdError.getMessage()));
                }
            }
        };
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null;
    }

    @Override
    public void onInterstitialShow(Activity activity) {
        // Both a loaded ad and an activity are needed; if either is missing, ERROR_SHOW_EXCEPTION
        // is reported at once. The paid-event listener is set on each show and replaces any
        // earlier one.
        if (interstitialAd != null && activity != null) {
            interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    if(adValue == null){
                        return;
                    }
                    // The value is in micros of the currency unit: for example, 2500000 micros is
                    // 2.5 units of currencyCode.
                    long valueMicros = adValue.getValueMicros();
                    String currencyCode = adValue.getCurrencyCode();
                    int precisionType = adValue.getPrecisionType();
                    AdLogUtil.Log().d(AdmobInterstitial.class.getSimpleName(),
                            "onPaidEvent valueMicros " + valueMicros + ",currencyCode "
                                    + currencyCode + ",precisionType " + precisionType);
                    // Each paid event goes both to price tracking and to the base class's
                    // additional-show notification.
                    admobShowPriceTracking(valueMicros, currencyCode, precisionType);
                    notifyAdditionalShowed(AdmobInterstitial.this,valueMicros, currencyCode, precisionType);
                }
            });
            // The mute setting is applied just before show(), so it is in force when playback
            // starts.
            ExistsCheck.applyMuteSetting();
            interstitialAd.show(activity);
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e(AdmobInterstitial.class.getSimpleName(), "The ad wasn't ready or activity is null. " + getLogString());
        }
    }


    /**
     * notifyInitFailed, notifyLoadError and notifyAdFailedToLoad all end in adFailedToLoad; they
     * differ only in where they are called.
     */
    public static void notifyInitFailed(AdmobInterstitial bean, TAdErrorCode code) {
        bean.adFailedToLoad(code);
    }

    public static void notifyLoadError(AdmobInterstitial bean, TAdErrorCode code) {
        bean.adFailedToLoad(code);
    }

    public static void notifyAdFailedToLoad(AdmobInterstitial bean, TAdErrorCode code) {
        bean.adFailedToLoad(code);
    }

    public static void notifyShowError(AdmobInterstitial bean, TAdErrorCode code) {
        bean.onAdShowError(code);
    }

    public static void notifyAdClosed(AdmobInterstitial bean) {
        bean.adClosed();
    }
    public static void notifyAdditionalShowed(AdmobInterstitial bean,long value, String currency,int precision){
        bean.onAdditionalShowed(value, currency,precision);
    }
    @Override
    public void onInterstitialStartLoad() {
        // Loading waits for the ExistsCheck callback: onInitFailed() reports a source-initialisation
        // failure, onInitSuccess() continues with the load.
        try {
            ExistsCheck.initAdmob(CoreUtil.getContext(), new ExistsCheck.AdmobInitializationListener() {
                @Override
                public void onInitFailed() {
                    notifyInitFailed(AdmobInterstitial.this, TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
                }

                @Override
                public void onInitSuccess() {
                    // A missing network, an empty code seat id or a missing loadCallback
                    // (initInterstitial() not run, or destroyAd() already run) ends the load with
                    // error 30003.
                    if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId()) || loadCallback == null) {
                        notifyLoadError(AdmobInterstitial.this, new TAdErrorCode(
                                30003,
                                "onInterstitialStartLoad loadCallback or codeSeatId is null"));
                        AdLogUtil.Log().e(AdmobInterstitial.class.getSimpleName(), "onInterstitialStartLoad loadCallback or codeSeatId is null");
                        return;
                    }
                    // The main activity is used as the load context when LifecycleUtil returns
                    // one; otherwise the application context from CoreUtil is used.
                    Context activity = LifecycleUtil.getMainActivity();
                    InterstitialAd.load(activity != null ? activity : CoreUtil.getContext(),
                            mNetwork.getCodeSeatId(), PlatformUtil.buildAdRequest(), loadCallback);
                }
            });
        } catch (Exception e) {
            // This catch only sees exceptions thrown while the try block runs; a listener method
            // that runs after initAdmob returns is outside it.
            AdLogUtil.Log().e(AdmobInterstitial.class.getSimpleName(), "onInterstitialStartLoad " + Log.getStackTraceString(e));
            adFailedToLoad(new TAdErrorCode(30003, Log.getStackTraceString(e)));
        }
    }
}
