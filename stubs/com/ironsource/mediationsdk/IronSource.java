/*
 * Stand-in for IronSource's demand-only interstitial API (not served): init with an app key,
 * load an instance (ready, or an error for an empty instance id or before init), show (opened =
 * impression). Answers come on the SDK's own thread, after {@link #loadLatencyMs}; the user's
 * click and close come from {@link #clickShowing()} and {@link #closeShowing()}.
 */
package com.ironsource.mediationsdk;

import android.content.Context;
import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.HashSet;
import java.util.Set;

public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL }

    /** How long a load takes to answer, in ms (the network's latency). */
    public static long loadLatencyMs = 0;

    private static final Handler SDK_THREAD;
    private static final Set<String> ready = new HashSet<>();
    private static String appKey;
    private static ISDemandOnlyInterstitialListener listener;
    private static String showing;

    static {
        HandlerThread thread = new HandlerThread("ironsource-standin");
        thread.start();
        SDK_THREAD = new Handler(thread.getLooper());
    }

    private IronSource() {
    }

    public static void initISDemandOnly(Context context, String key, AD_UNIT... units) {
        if (context != null && !TextUtils.isEmpty(key)) {
            appKey = key;
        }
    }

    /** The app key the SDK runs with, or null before init. */
    public static String getAppKey() {
        return appKey;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener l) {
        listener = l;
    }

    public static synchronized boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return ready.contains(instanceId);
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        ContextProvider.getInstance().updateActivity(activity);
        SDK_THREAD.postDelayed(() -> {
            if (appKey == null || TextUtils.isEmpty(instanceId)) {
                listener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(508, "not initialized or no instance id"));
                return;
            }
            synchronized (IronSource.class) {
                ready.add(instanceId);
            }
            listener.onInterstitialAdReady(instanceId);
        }, loadLatencyMs);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        SDK_THREAD.post(() -> {
            synchronized (IronSource.class) {
                if (!ready.remove(instanceId)) {
                    listener.onInterstitialAdShowFailed(instanceId, new IronSourceError(509, "no ad to show"));
                    return;
                }
            }
            showing = instanceId;
            listener.onInterstitialAdOpened(instanceId);
        });
    }

    /** The user clicks the ad on screen. */
    public static void clickShowing() {
        listener.onInterstitialAdClicked(showing);
    }

    /** The user closes the ad on screen. */
    public static void closeShowing() {
        listener.onInterstitialAdClosed(showing);
    }
}
