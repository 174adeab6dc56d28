/*
 * Builds one analytics event as a Bundle and passes it to GameAnalytics.tracker. Each constructor
 * call fills the bundle with the process-wide session start time, the ad and pay versions, and the
 * app key. The versions come from the app's manifest meta-data and the key comes from
 * GameCoreInitializer. The fluent setters add or overwrite keys and return the same tracker, so
 * calls chain and end in submit. The static fields are shared by every instance, so once a load
 * succeeds, later trackers reuse it.
 */
package com.transsion.gamecore.track;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.GameCoreInitializer;

public class BaseTracker {
    /**
     * Set once when the class is initialized, so every event from the same process carries the
     * same session value.
     */
    static final long sessionStartTime = System.currentTimeMillis();
    static String adVersion = "", payVersion = "", appKey = "";

    public Bundle bundle;

    public BaseTracker() {
        bundle = new Bundle();
        bundle.putLong("session", sessionStartTime);

        // Runs before the puts so the cached versions are filled. A missing meta-data key leaves
        // the version null, which counts as empty and is retried by the next tracker.
        loadAppVersions();
        bundle.putString("ad_ver", adVersion);
        bundle.putString("pay_ver", payVersion);

        // The key is fetched lazily and kept. It is fetched again on each construction while it is
        // still empty.
        if (TextUtils.isEmpty(appKey)) {
            appKey = GameCoreInitializer.get().appKey;
        }
        bundle.putString("app_key", appKey);
    }

    private static void loadAppVersions() {
        // The manifest is read only while both versions are empty. If one was found and the other
        // not, neither is read again.
        if (TextUtils.isEmpty(adVersion) && TextUtils.isEmpty(payVersion)) {
            try {
                Context context = CoreUtil.getContext();
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                adVersion = applicationInfo.metaData.getString("game_ad_version");
                payVersion = applicationInfo.metaData.getString("game_pay_version");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public BaseTracker action(String action) {
        bundle.putString("action", action);
        return this;
    }

    /**
     * Bundle keeps one value per key, so a repeated key replaces the earlier value, even one set
     * by the constructor.
     */
    public BaseTracker put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BaseTracker put(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BaseTracker result(String ret) {
        bundle.putString("result", ret);
        return this;
    }

    /**
     * Sends the bundle as it stands. The tracker stays usable, and later setters change the same
     * bundle.
     */
    public void submit() {
        GameAnalytics.tracker(bundle);
    }

    public BaseTracker target(String target) {
        bundle.putString("target", target);
        return this;
    }

    public BaseTracker value(String value) {
        bundle.putString("value", value);
        return this;
    }
}
