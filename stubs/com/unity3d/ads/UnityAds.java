/*
 * Stand-in for Unity Ads (not served): init with a game id, load a placement (loaded, or an
 * error for an empty placement or before init), show (start = impression). The user's click and
 * the end of the ad come from {@link #clickShowing()} and {@link #finishShowing}, called by tests
 * or the example. Answers come on the main thread, as the SDK's do.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static boolean initialized;
    private static String showingPlacement;
    private static IUnityAdsShowListener showingListener;

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        MAIN.post(() -> {
            if (context == null || TextUtils.isEmpty(gameId)) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "no context or game id");
            } else {
                initialized = true;
                listener.onInitializationComplete();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (!initialized) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
            } else if (TextUtils.isEmpty(placementId)) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "no placement id");
            } else {
                loaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        MAIN.post(() -> {
            if (!loaded.remove(placementId)) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "placement not loaded");
                return;
            }
            showingPlacement = placementId;
            showingListener = listener;
            listener.onUnityAdsShowStart(placementId);
        });
    }

    /** The user clicks the ad on screen. */
    public static void clickShowing() {
        if (showingListener != null) {
            showingListener.onUnityAdsShowClick(showingPlacement);
        }
    }

    /** The ad on screen ends (watched to the end, or skipped) and closes. */
    public static void finishShowing(UnityAdsShowCompletionState state) {
        IUnityAdsShowListener listener = showingListener;
        showingListener = null;
        if (listener != null) {
            listener.onUnityAdsShowComplete(showingPlacement, state);
        }
    }
}
