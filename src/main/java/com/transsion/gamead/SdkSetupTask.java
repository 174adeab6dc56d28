/*
 * Runnable doing the main SDK setup. It refreshes and requests ad config, then reads the bundled
 * game_sdk_config.json, picks the section for the current environment and loads app settings and
 * ad unit ids from it; any failure there sets initState to 400 and stops. Unit ids from the cloud
 * config are then merged in under key prefixes that depend on the ad source. Next it starts the
 * mediation SDK for that source and the PS version probe, reports a deeplink that was waiting, and
 * finishes init at once only when the ad source is 3 or the static initFlag was already set.
 */
package com.transsion.gamead;

import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.google.android.gms.ads.MobileAds;
import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.ActionBundle;
import com.transsion.gamead.proguard.AdEvent;
import com.transsion.gamead.proguard.AdExecutor;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.DeeplinkParams;
import com.transsion.gamead.proguard.DeeplinkState;
import com.transsion.gamead.proguard.GameEngineDetector;
import com.transsion.gamead.proguard.GameInfoParams;
import com.transsion.gamead.proguard.SourceRequestEvent;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.apihelper.ChannelHelper;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.EncryptSP;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SdkSetupTask
        implements Runnable {
    final GameAdManager manager;

    SdkSetupTask(GameAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AdLogger.info("GAD_Info", "Check and config sdk.");
        AdConfigHelper.updateLocalAdConfig();
        // The offline ad flag stored earlier is restored before the remote config request.
        AdConfigHelper.adConfigReady = EncryptSP.getBoolean("offline_ad_enable", false);
        AdLogger.verbose("GAD_Info", "Enable offline ad state = " + AdConfigHelper.adConfigReady);
        AdConfigHelper.getAdConfig(new SourceRequestEvent());
        InputStream stream = null;
        boolean configLoaded = false;
        try {
            stream = CoreUtil.getContext().getAssets().open("game_sdk_config.json");
            // The buffer is sized from available() and filled by a single read, then decoded with
            // the platform default charset, which is UTF-8 on Android.
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            String content = new String(bytes);
            String env = GameCoreInitializer.get().env;
            // The release environment reads the "online" section of the config file
            if ("release".equals(env)) {
                // The "release" environment maps to the "online" section of the file; any other
                // env name is looked up as-is.
                env = "online";
            }
            // getJSONObject throws if the section is missing, which lands in the catch below and
            // fails init with 400.
            JSONObject envConfig = new JSONObject(content).getJSONObject(env);
            manager.loadAppConfig(envConfig);
            // Only the online section nests unit ids in a "channel" array; the first entry named
            // "aha" is used and the scan stops there.
            if ("online".equals(env)) {
                JSONArray channels = envConfig.getJSONArray("channel");
                for (int k = 0; k < channels.length(); k++) {
                    JSONObject channel = channels.getJSONObject(k);
                    if (channel != null && channel.optString("name").equals("aha")) {
                        manager.loadUnitIds(channel);
                        break;
                    }
                }
                // Only logs; an empty app key does not stop init.
                if (TextUtils.isEmpty(GameCoreInitializer.get().appKey)) {
                    AdLogger.error("GAD_Info", "Can not find channel data, please check config file.");
                }
            } else {
                manager.loadUnitIds(envConfig);
            }
            // Warns for every environment other than "release", "test" included.
            if (!"release".equals(GameCoreInitializer.get().env)) {
                AdLogger.warn("GAD_Info", "Please ensure that the online version uses the 'release' environment configuration!");
            }
            // Set only after the whole block ran without an exception, so reading the file,
            // parsing it and loading the section all had to succeed.
            configLoaded = true;
        } catch (Exception e) {
            AdLogger.error("GAD_Info", "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project");
            AdLogger.error("GAD_Process", "Error info = " + e.getMessage());
            GameAdManager.initError = "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project";
            manager.initState = 400;
            GameAdManager.sendInitState(400);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returning here skips the cloud merge, tracking, SDK start, deeplink report and
        // completion, so initState stays 400 and initFlag keeps its old value.
        if (!configLoaded) {
            AdLogger.error("GAD_Info", "Init failed.Please check game_sdk_config.json file.");
            return;
        }

        String adUnitConfig = AdConfigHelper.getAdUnitConfig();
        try {
            // A null or empty cloud config leaves the ids loaded from the file as they are.
            if (TextUtils.isEmpty(adUnitConfig)) {
                AdLogger.info("GAD_Process", "Empty cloud config data.");
            } else {
                JSONArray channels = new JSONObject(adUnitConfig).getJSONArray("channel");
                // There is no break, so every channel named "aha" is applied in array order.
                for (int k = 0; k < channels.length(); k++) {
                    JSONObject jsonobject = channels.getJSONObject(k);
                    if (jsonobject.optString("name").equals("aha")) {
                        AdLogger.info("GAD_Process", "Get the config from cloud = " + jsonobject.toString());
                        // Ad source 2 reads unprefixed keys, 3 reads "TopOn_" keys and 1 reads
                        // "HS_" keys; any other value leaves all unit ids unchanged. Each new id
                        // goes through pickNonEmpty, with the id from the file as its first
                        // argument.
                        int adSource = AdConfigHelper.getAdSource();
                        if (adSource == 2) {
                            manager.bannerUnitId = GameAdManager.pickNonEmpty(manager.bannerUnitId, jsonobject.optString("BannerUnitId"));
                            manager.interstitialUnitId = GameAdManager.pickNonEmpty(manager.interstitialUnitId, jsonobject.optString("InterstitialUnitId"));
                            manager.rewardUnitId = GameAdManager.pickNonEmpty(manager.rewardUnitId, jsonobject.optString("RewardUnitId"));
                            manager.nativeUnitId = GameAdManager.pickNonEmpty(manager.nativeUnitId, jsonobject.optString("NativeUnitId"));
                            manager.appOpenUnitId = GameAdManager.pickNonEmpty(manager.appOpenUnitId, jsonobject.optString("AppOpenUnitId"));
                            manager.rewardInterstitialUnitId = GameAdManager.pickNonEmpty(manager.rewardInterstitialUnitId, jsonobject.optString("RewardInterstitialUnitId"));
                        } else
                        if (adSource == 3) {
                            manager.bannerUnitId = GameAdManager.pickNonEmpty(manager.bannerUnitId, jsonobject.optString("TopOn_BannerUnitId"));
                            manager.interstitialUnitId = GameAdManager.pickNonEmpty(manager.interstitialUnitId, jsonobject.optString("TopOn_InterstitialUnitId"));
                            manager.rewardUnitId = GameAdManager.pickNonEmpty(manager.rewardUnitId, jsonobject.optString("TopOn_RewardUnitId"));
                            manager.nativeUnitId = GameAdManager.pickNonEmpty(manager.nativeUnitId, jsonobject.optString("TopOn_NativeUnitId"));
                            manager.appOpenUnitId = GameAdManager.pickNonEmpty(manager.appOpenUnitId, jsonobject.optString("TopOn_AppOpenUnitId"));
                            manager.rewardInterstitialUnitId = GameAdManager.pickNonEmpty(manager.rewardInterstitialUnitId, jsonobject.optString("TopOn_RewardInterstitialUnitId"));
                        } else
                        if (adSource == 1) {
                            manager.bannerUnitId = GameAdManager.pickNonEmpty(manager.bannerUnitId, jsonobject.optString("HS_BannerUnitId"));
                            manager.interstitialUnitId = GameAdManager.pickNonEmpty(manager.interstitialUnitId, jsonobject.optString("HS_InterstitialUnitId"));
                            manager.rewardUnitId = GameAdManager.pickNonEmpty(manager.rewardUnitId, jsonobject.optString("HS_RewardUnitId"));
                            manager.nativeUnitId = GameAdManager.pickNonEmpty(manager.nativeUnitId, jsonobject.optString("HS_NativeUnitId"));
                            manager.appOpenUnitId = GameAdManager.pickNonEmpty(manager.appOpenUnitId, jsonobject.optString("HS_AppOpenUnitId"));
                            manager.rewardInterstitialUnitId = GameAdManager.pickNonEmpty(manager.rewardInterstitialUnitId, jsonobject.optString("HS_RewardInterstitialUnitId"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse error in the cloud data is only printed, and the ids already merged are
            // kept.
            e.printStackTrace();
        }

        ActionBundle initEvent = new SourceRequestEvent();
        initEvent.params.putString("action", "init");
        GameAnalytics.tracker(initEvent.params);
        GameAnalytics.tracker(new GameInfoParams(GameEngineDetector.detectEngine()).params);
        // Without an app id no mediation SDK is started and the PS probe is not queued.
        if (TextUtils.isEmpty(manager.appId)) {
            AdLogger.error("GAD_Info", "Can not get appid, please check if the parameters in the game_sdk_config.json file are complete, such as google_app_id,HS_app_id or TopOn_app_id.");
            GameAdManager.initError = "Can not get appid, please check if the parameters in the game_sdk_config.json file are complete, such as google_app_id,HS_app_id or TopOn_app_id.";
            manager.initState = 400;
            GameAdManager.sendInitState(400);
            // Like a missing config, a missing app id ends init here, so the state stays 400.
            return;
        } else {
            final int adSource = AdConfigHelper.getAdSource();
            GameAnalytics.tracker(new AdEvent(adSource).params);
            AdLogger.debug("GAD_Info", "Init ad source , current use ad source = " + adSource);
            // Source 3 starts TopOn on this thread, source 1 posts Tornetra setup to the manager's
            // handler, and every other value falls through to AdMob.
            if (adSource == 3) {
                AdLogger.info("GAD_Info", "Init top on sdk. The appid = " + manager.appId);
                ATSDK.setNetworkLogDebug(manager.debuggable);
                ATSDK.init(CoreUtil.getContext(), manager.appId, manager.appKey);
            } else if (adSource == 1) {
                manager.handler.post(new TornetraInitTask(manager));
            } else {
                AdLogger.debug("GAD_Info", "Prepare to init admob.");
                List testDeviceIds = manager.testDeviceIds;
                // Test device ids are applied only on the AdMob path and only when the list is
                // non-empty.
                if (testDeviceIds != null && testDeviceIds.size() > 0) {
                    AdLogger.error("GAD_Info", "Add test device to request ad. Please remember to remove it when going online!");
                    MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(manager.testDeviceIds).build());
                }
                // The start time is captured before initialize and handed to the callback along
                // with the manager.
                final long start = System.currentTimeMillis();
                MobileAds.initialize(CoreUtil.getContext(), new AdMobInitCallback(manager, start));
            }
            // The PS version probe runs on the shared executor for every ad source, once an app id
            // is present.
            AdExecutor.executor.execute(new PsVersionProbe(manager));
        }
        // Status 10 marks init as reached; a deeplink held as pending (20) is reported once, then
        // the pending status and link are cleared so it is not sent again.
        DeeplinkState.status = 10;
        // A deeplink that arrived before init is reported now
        if (DeeplinkState.pendingStatus == 20) {
            AdLogger.debug("GAD_DLink", "Report deeplink event when init.");
            GameAnalytics.tracker(new DeeplinkParams(DeeplinkState.pendingLink).params);
            DeeplinkState.pendingStatus = 10;
            DeeplinkState.pendingLink = null;
        }
        ChannelHelper.getChannel(TrackerHelper.getTracker(TrackerChannel.class));
        // When the source is not 3 and initFlag is still false, init is left unfinished here;
        // otherwise the manager is completed and 200 is sent.
        // Checked and set under the lock the ad source callbacks take, so exactly one side
        // completes init.
        synchronized (GameAdManager.class) {
            if (AdConfigHelper.getAdSource() != 3 && !GameAdManager.initFlag) {
                AdLogger.info("GAD_Info", "Wait ad source load complete.");
            } else {
                GameAdManager.completeInit(manager);
                AdLogger.info("GAD_Info", "Init sdk config complete.");
                manager.initState = 200;
                GameAdManager.sendInitState(200);
            }
            // Set after the check, so this run only sees a true flag if it was set before the task
            // started.
            GameAdManager.initFlag = true;
        }
    }
}
