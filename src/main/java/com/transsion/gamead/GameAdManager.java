/*
 * Holds the game ad SDK's runtime settings and runs its one-time startup. init checks the builder,
 * records first-launch state in EncryptSP, starts analytics and the shared GameCoreInitializer,
 * then hands further setup to background executors. Init progress codes reach the main thread
 * through uiHandler, but only when a listener is set. loadAppConfig and loadUnitIds read app ids,
 * keys and unit ids from a JSON object, picking key names by the ad source code from
 * AdConfigHelper, so the source must be settled before they run. The static track methods build
 * AdEvent bundles for analytics from counters kept in EncryptSP.
 */
package com.transsion.gamead;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.AnalyticsConfig;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.ActivityTracker;
import com.transsion.gamead.proguard.AdEvent;
import com.transsion.gamead.proguard.AdExecutor;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AppInfo;
import com.transsion.gamead.proguard.SdkProcessInit;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.statistics.AthenaHelper;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class GameAdManager {
    /**
     * Bound to the main looper, so init-state messages sent from any thread are handled on the UI
     * thread.
     */
    public static final InitStateHandler uiHandler = new InitStateHandler(Looper.getMainLooper());
    /**
     * Set on the first init call before the application check, so even a failed first call makes
     * every later init only log an error.
     */
    public volatile boolean initCalled;
    public boolean debuggable;
    public Application application;
    public boolean totalSwitch;
    public static InitListener initListener;
    /**
     * Stays -1 until init starts; init then sets it to 100 and sends the same code.
     */
    public volatile int initState = -1;
    public Handler handler;

    public boolean testMode = false;
    public String env;
    public List testDeviceIds;

    public String appId;
    public String bannerUnitId;
    public String interstitialUnitId;
    public String rewardInterstitialUnitId;
    public String rewardUnitId;
    public String nativeUnitId;
    public String appOpenUnitId;
    public String appKey;
    public static boolean initFlag = false;

    /**
     * Wall-clock start of init; trackLaunchDuration subtracts it from the current time.
     */
    public long initStartTime;

    public static String initError = "";

    public boolean adSourceInitResult = false;

    public long adSourceConsumeTime = 0;


    /**
     * Copies the app key into GameCoreInitializer, then reads appId by the current source: 2 uses
     * google_app_id, 3 uses the TopOn pair (which also sets appKey), 1 uses HS_app_id, and any
     * other code leaves appId as it was. The tpush pair is copied only when tpush_appid is
     * present, and optString gives an empty string for a missing key.
     */
    public final void loadAppConfig(JSONObject jsonObject) {
        GameCoreInitializer.get().appKey = jsonObject.optString("appkey");
        int sourceType = AdConfigHelper.getAdSource();
        if (sourceType == 2) {
            appId = jsonObject.optString("google_app_id");
        } else if (sourceType == 3) {
            appId = jsonObject.optString("TopOn_app_id");
            appKey = jsonObject.optString("TopOn_app_key");
        } else if (sourceType == 1) {
            appId = jsonObject.optString("HS_app_id");
        }
        if (jsonObject.has("tpush_appid")) {
            GameCoreInitializer.get().tpushAppId = jsonObject.optString("tpush_appid");
            GameCoreInitializer.get().tpushAppKey = jsonObject.optString("tpush_appkey");
        }
        AdLogger.debug("GAD_Info","Get the app key = " + GameCoreInitializer.get().appKey + ",appId = " + appId);
    }

    /**
     * Returns preferred unless it is null or empty; the fallback comes first, so pickNonEmpty("a",
     * "") gives "a" and pickNonEmpty("a", "b") gives "b".
     */
    public static String pickNonEmpty(String fallback, String preferred) {
        return !TextUtils.isEmpty(preferred) ? preferred : fallback;
    }

    /**
     * Fills all six unit ids from one key set: unprefixed names for source 2, TopOn_ for 3, HS_
     * for 1. Any other code leaves every field unchanged, and a missing key sets its field to an
     * empty string.
     */
    public final void loadUnitIds(JSONObject json) {
        int sourceType = AdConfigHelper.getAdSource();

        if (sourceType == 2) {
            bannerUnitId = json.optString("BannerUnitId");
            interstitialUnitId = json.optString("InterstitialUnitId");
            rewardUnitId = json.optString("RewardUnitId");
            nativeUnitId = json.optString("NativeUnitId");
            appOpenUnitId = json.optString("AppOpenUnitId");
            rewardInterstitialUnitId = json.optString("RewardInterstitialUnitId");
        } else if (sourceType == 3) {
            bannerUnitId = json.optString("TopOn_BannerUnitId");
            interstitialUnitId = json.optString("TopOn_InterstitialUnitId");
            rewardUnitId = json.optString("TopOn_RewardUnitId");
            nativeUnitId = json.optString("TopOn_NativeUnitId");
            appOpenUnitId = json.optString("TopOn_AppOpenUnitId");
            rewardInterstitialUnitId = json.optString("TopOn_RewardInterstitialUnitId");
        } else if (sourceType == 1) {
            bannerUnitId = json.optString("HS_BannerUnitId");
            interstitialUnitId = json.optString("HS_InterstitialUnitId");
            rewardUnitId = json.optString("HS_RewardUnitId");
            nativeUnitId = json.optString("HS_NativeUnitId");
            appOpenUnitId = json.optString("HS_AppOpenUnitId");
            rewardInterstitialUnitId = json.optString("HS_RewardInterstitialUnitId");
        }
    }

    /**
     * Does nothing while no listener is registered, so states sent before one is set are dropped;
     * the code travels in the message bundle under "state".
     */
    public static synchronized void sendInitState(int state) {
        if (initListener != null) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("state", state);
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * track ad sdk init source and times
     */
    public static void trackInitTimes(GameAdManager gameAdManager, long elapsed, int result, int subSource) {
        // Only subSource 2 and 1 have a counter key; any other value stores and tracks nothing.
        String key = "";
        if (subSource == 2) {
            key = "AdMobInitTimes";
        } else if (subSource == 1) {
            key = "HsInitTimes";
        }
        if (!TextUtils.isEmpty(key)) {
            // -1 means no count is stored yet, so the first call stores 1, and a stored 3 becomes
            // 4.
            int times = EncryptSP.getInt(key, -1);
            if (times == -1) {
                times = 1;
            } else {
                times = times + 1;
            }
            EncryptSP.putInt(key,times);
            AdEvent event = new AdEvent(elapsed, subSource,times,result);
            GameAnalytics.tracker(event.params);
        }
    }

    /** Sends the initComplete event once init has reached its ready state. */
    public static void completeInit(GameAdManager gameAdManager) {
        trackLaunchDuration(gameAdManager);
    }

    /**
     * Called by an ad source's init callback (2 AdMob, 1 hs): records its result and time, then
     * completes init if SdkSetupTask already finished, else leaves the completion to it.
     */
    static synchronized void onAdSourceReady(GameAdManager manager, long elapsed, boolean success, int subSource) {
        manager.adSourceInitResult = success;
        manager.adSourceConsumeTime = elapsed;
        trackInitTimes(manager, elapsed, success ? 1 : 0, subSource);
        if (initFlag) {
            completeInit(manager);
            manager.initState = 200;
            sendInitState(200);
        } else {
            initFlag = true;
        }
    }

    public static void trackLaunchDuration(GameAdManager gameAdManager) {
        // Elapsed milliseconds since init recorded initStartTime.
        long initTime = System.currentTimeMillis() - gameAdManager.initStartTime;
        // Reads the flag init writes: 0 on the very first init on this install, 1 afterwards, -1
        // if init never stored it.
        int firstLaunch = EncryptSP.getInt("first_launch", -1);
        AdEvent event = new AdEvent(initTime, firstLaunch,gameAdManager.adSourceInitResult,gameAdManager.adSourceConsumeTime);
        GameAnalytics.tracker(event.params);
    }

    public final void init(AdInitializer.Builder builder) {
        Log.i("GAD_Info","Call init game ad sdk.");
        if (initCalled) {
            Log.e("GAD_Info","You should not call init twice! Please check your code.");
        } else {
            initCalled = true;
            if (builder.getApplication() == null) {
                Log.e("GAD_Info","Application must not be null!");
            } else {
                this.initStartTime = System.currentTimeMillis();
                this.initState = 100;
                sendInitState(100);
                EncryptSP.init(builder.getApplication());
                // EncryptSP must be initialized before this read. An absent value means no earlier
                // init, so 0 is stored; any stored value, 0 or 1, becomes 1.
                int firstLaunch = EncryptSP.getInt("first_launch", -1);
                if(firstLaunch == -1){
                    EncryptSP.putInt("first_launch", 0);
                }else{
                    EncryptSP.putInt("first_launch", 1);
                }
                CoreUtil.init(builder.getApplication());
                // Runs the network-state check for the shared checker on the ad executor instead
                // of the calling thread.
                AdExecutor.executor.execute(new NetworkStateRefreshTask(GameAdGlobals.networkChecker, builder.getApplication()));
                AnalyticsConfig.enableAthena = true;
                // Analytics test mode needs env exactly "test", while testMode below is set for
                // any env other than "release"; env "dev" gives testMode true but analytics in
                // normal mode.
                boolean test = "test".equals(builder.getEnv());
                GameAnalytics.initTrack(new GameAnalytics.Builder(builder.getApplication()).setTest(test));
                AppInfo.packageName = builder.getApplication().getPackageName();
                try {
                    // If the package lookup fails, AppInfo.versionName keeps its previous value
                    // and init carries on.
                    AppInfo.versionName = builder.getApplication().getPackageManager().getPackageInfo(AppInfo.packageName, 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Bundle init_sdk_action = new Bundle();
                init_sdk_action.putString("target", "gamead");
                init_sdk_action.putInt("version_type", 1);
                init_sdk_action.putString("action","initStart");
                init_sdk_action.putLong("session", AppInfo.sessionId);
                init_sdk_action.putString("apkg", AppInfo.packageName);
                init_sdk_action.putString("avn", AppInfo.versionName);
                init_sdk_action.putString("ad_ver", SdkVersionUtil.getSdkVersion(CoreUtil.getContext()));
                // var_id is added to the initStart event only when one has been stored.
                String varId = EncryptSP.getString("key_var_id", "");
                if(!TextUtils.isEmpty(varId)){
                    init_sdk_action.putString("var_id", varId);
                }
                GameAnalytics.tracker(init_sdk_action);
                this.application = builder.getApplication();
                this.debuggable = builder.isDebuggable();
                boolean isDebug = builder.isDebuggable();
                // Can only switch logging on; a builder with debuggable false never turns off
                // logging that was enabled earlier.
                if (!AdLogger.debuggable) {
                    AdLogger.debuggable = isDebug;
                }

                this.totalSwitch = builder.isTotalSwitch();
                // Created once and reused; it is passed to GameCoreInitializer as the main-thread
                // handler.
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                String env = builder.getEnv();
                // A null or empty env is treated as release.
                if (TextUtils.isEmpty(env)) {
                    env = "release";
                }
                if (!"release".equals(env)) {
                    testMode = true;
                    AdLogger.error("GAD_Info","Test mode!Please remember to switch to release when going online!");
                }
                this.env = env;
                if (builder.getTestDeviceIds() != null && !builder.getTestDeviceIds().isEmpty()) {
                    // unmodifiableList wraps the builder's list without copying, so later changes
                    // to that list show through; an absent or empty list becomes the shared empty
                    // list.
                    this.testDeviceIds = Collections.unmodifiableList(builder.getTestDeviceIds());
                } else {
                    this.testDeviceIds = Collections.emptyList();
                }
                AdLogger.info("GAD_Info","Show sdk info, mode = " + BuildConfig.SDK_MODE + ",version = " + SdkVersionUtil.getSdkVersion(this.application) + ",is debug = " + this.debuggable + ",env = " + this.env);

                // AdConfigHelper reads env, application, debuggable and mainThreadHandler from
                // GameCoreInitializer, so the values resolved above are what config loading and
                // the Tornetra preload see.
                GameCoreInitializer.init(new GameCoreInitializer.Builder(this.application).setDebuggable(this.debuggable).setEnv(this.env).setMainThreadHandler(this.handler));
                SdkProcessInit.instance.init(this.application);
                // The remaining setup runs on background executors, so init returns before that
                // work finishes.
                SingleThreadPoolUtil.execute(new SdkSetupTask(this));
                AthenaHelper.setSdkVersion(SdkVersionUtil.getSdkVersion(builder.getApplication()));
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new TrackerSetupTask(this));
                ActivityTracker.init();
            }
        }
    }

}
