/*
 * Builds one analytics bundle from a target and an action, adds result and value only when they
 * are non-empty, and passes the bundle to GameAnalytics.tracker.
 */
package com.transsion.gamead.proguard;

import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.GameCoreInitializer;

public abstract class AnalyticsTracker {
    public static void track(String target, String action, String result, String value) {
        Bundle params = new Bundle();
        params.putString("target", target);
        params.putString("action", action);
        if (!TextUtils.isEmpty(result)) {
            params.putString("result", result);
        }
        if (!TextUtils.isEmpty(value)) {
            params.putString("value", value);
        }
        // Any exception while reading the app key is swallowed, so the event is still sent, only
        // without "app_key".
        try {
            String appKey = GameCoreInitializer.get().appKey;
            params.putString("app_key",appKey);
        } catch (Exception ignore){

        }
        GameAnalytics.tracker(params);
    }
}
