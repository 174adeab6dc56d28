/*
 * Loads and shows an IronSource demand-only interstitial for one instance id, taken from the
 * network's code seat id, and reports results to the BaseInterstitial callbacks. Loading needs the
 * SDK to be initialised through ExistsCheck and needs a main activity. The listener is set through
 * a static SDK call before each load and show, so the last object to do either receives the
 * callbacks. A thirty-second timeout and the timedOut flag make sure the base class gets one load
 * result, either from the SDK or from onTimeOut. Every callback clears the activity held by the
 * SDK's ContextProvider.
 */
package com.tornetra.ironsource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.ironsource.check.ExistsCheck;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class IronSourceInterstitial extends BaseInterstitial {
    /**
     * Set once the load timer fires; after that, late ready or failed callbacks no longer report a
     * load result, so the result is sent only once. Each load starts with it cleared.
     */
    private boolean timedOut = false;

    public IronSourceInterstitial(Context context, Network network) {
        super(context, network);
    }

    /**
     * Replaces the listener each time it is called. Callbacks are posted to the main thread before
     * reaching the base class, and instanceId is used only for logging.
     */
    private void attachListener() {
        IronSource.setISDemandOnlyInterstitialListener(new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdReady instanceId = " + instanceId + getLogString());
                // A ready or failed callback that arrives after a timeout is dropped, because
                // onTimeOut has already reported the load.
                if (!timedOut) {
                    Preconditions.runOnMainThread(() -> adLoaded());
                }
                ContextProvider.getInstance().updateActivity(null);
            }


            @Override
            public void onInterstitialAdLoadFailed(String instanceId, final IronSourceError ironSourceError) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdLoadFailed --> instanceId = " + instanceId + " --- error = " + ironSourceError + getLogString());
                // A null error is dropped, so this callback then reports no failure.
                if (null != ironSourceError && !timedOut) {
                    Preconditions.runOnMainThread(() -> adFailedToLoad(new TAdErrorCode(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage())));
                }
                ContextProvider.getInstance().updateActivity(null);
            }

            @Override
            public void onInterstitialAdOpened(String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdOpened instanceId = " + instanceId + getLogString());
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        // Opening the ad counts as the impression.
                        adImpression(null);
                    }
                });
                ContextProvider.getInstance().updateActivity(null);
            }

            @Override
            public void onInterstitialAdClosed(String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdClosed instanceId = " + instanceId + getLogString());
                Preconditions.runOnMainThread(() -> adClosed());
                ContextProvider.getInstance().updateActivity(null);
            }

            @Override
            public void onInterstitialAdShowFailed(String instanceId, final IronSourceError ironSourceError) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onRewardedVideoAdShowFailed " + ironSourceError + getLogString());
                if (null != ironSourceError) {
                    Preconditions.runOnMainThread(() -> onAdShowError(new TAdErrorCode(ironSourceError.getErrorCode(), "IronSourceInterstitial --> ironSourceError : " + ironSourceError.getErrorMessage())));
                }
                ContextProvider.getInstance().updateActivity(null);
            }

            @Override
            public void onInterstitialAdClicked(String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdClicked instanceId = " + instanceId + getLogString());
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        adClicked(null);
                    }
                });
                ContextProvider.getInstance().updateActivity(null);
            }
        });
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        ContextProvider.getInstance().updateActivity(null);
        AdLogUtil.Log().d("iron_source_log", "destroy " + getLogString());
    }

    @Override
    protected int getTimeOutTime() {
        // Thirty seconds in milliseconds: 30 * 1000 = 30000.
        return 30 * 1000;
    }

    @Override
    protected void initInterstitial() {

    }

    @Override
    public boolean isLoaded() {
        // Without a network, or with an empty code seat id, this reports not loaded. Otherwise it
        // asks the SDK whether that instance id is ready.
        return null != mNetwork && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) ? IronSource.isISDemandOnlyInterstitialReady(mNetwork.getCodeSeatId()) : false;
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        if (null == mNetwork || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            return;
        }

        // Showing checks readiness again and reinstalls the listener, so the open, close, click
        // and show-fail callbacks reach this object.
        if (IronSource.isISDemandOnlyInterstitialReady(mNetwork.getCodeSeatId())) {
            attachListener();
            IronSource.showISDemandOnlyInterstitial(mNetwork.getCodeSeatId());
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
        }
    }

    @Override
    protected void onInterstitialStartLoad() {
        // Cleared first, so a new load can report its result even if an earlier load timed out.
        timedOut = false;
        if (null == mNetwork) {
            adFailedToLoad(new TAdErrorCode(30003, "network is null"));
            return;
        }
        // A false result from initIronSource for this application id fails the load with the
        // init-failed code.
        if (ExistsCheck.initIronSource(mNetwork.getApplicationId())) {
            Activity mainActivity = LifecycleUtil.getMainActivity();
            if (null == mainActivity || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
                // The same code, 30003, covers a missing network and, here, either a missing main
                // activity or an empty code seat id.
                adFailedToLoad(new TAdErrorCode(30003, "code seat id is null"));
                AdLogUtil.Log().e("iron_source_log", "IronSourceInterstitial --> onInterstitialStartLoad --> null == mainActivity || null == mNetwork" + getLogString());
            } else {
                attachListener();
                // The listener is set before the load call, so a ready or failed callback for this
                // load reaches this object.
                IronSource.loadISDemandOnlyInterstitial(mainActivity, mNetwork.getCodeSeatId());
            }
        } else {
            AdLogUtil.Log().e("iron_source_log", "onInterstitialStartLoad init fail");
            adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
        }
    }

    @Override
    public void onTimeOut() {
        // Set before reporting, so later SDK callbacks for this load are ignored.
        timedOut = true;
        if (null == mNetwork || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_TIME_OUT);
        } else {
            // An ad that became ready by the deadline without its callback being handled is still
            // reported as loaded. Otherwise the load fails with the timeout code.
            if (IronSource.isISDemandOnlyInterstitialReady(mNetwork.getCodeSeatId())) {
                adLoaded();
            } else {
                adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_TIME_OUT);
            }
        }
    }
}
