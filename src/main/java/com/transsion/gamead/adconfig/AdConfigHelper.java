/*
 * Keeps the ad configuration as static state and keeps it in step with storage and the server.
 * getAdConfig hands the stored float ball config to waiting handlers, reads the cached or stored
 * config JSON, applies its source, switches, refresh time and preload network lists, and queues a
 * server fetch. A fetch starts only while loadState is 0, and its request sets loadState to 1.
 * saveAdConfig writes config strings back to EncryptSP. A net-state observer can be added or
 * removed on the main thread, and preloadHsSdk starts Tornetra early from the bundled asset when
 * nothing is stored yet.
 */
package com.transsion.gamead.adconfig;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tornetra.mediation.config.TAdManager;
import com.transsion.core.CoreUtil;
import com.transsion.gamead.NetworkUtil;
import com.transsion.gamead.NetworkType;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.proguard.AdExecutor;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AdListHolder;
import com.transsion.gamead.proguard.AdListRegistry;
import com.transsion.gamead.proguard.LocalAdConfigParser;
import com.transsion.gamead.proguard.PreloadCloudListener;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamead.proguard.SourceRequestEvent;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigHelper {
    /**
     * Source codes as named by getAdSourceName: 1 tornetra, 2 admob, 3 topon; 2 applies until a
     * config or a local override sets another.
     */
    private static int adSource = 2;
    /**
     * 1 means ads are on, per getAdSwitch; any other value reads as off.
     */
    private static int adSwitch = 1;
    /**
     * 2 allows every preload and makes getBannerRefreshTime return 0; any other value defers to
     * the network lists.
     */
    private static int preloadSwitch = 1;
    /**
     * Milliseconds, taken from the config's adRefresh times 1000.
     */
    private static int bannerRefreshInterval;
    /**
     * Network names from the config arrays, which isNetworkAllowed compares against wifi, 5G, 4G,
     * 3G and 2G.
     */
    private final static ArrayList preloadImageList = new ArrayList();
    private final static ArrayList preloadVideoList = new ArrayList();
    private static String adUnitConfig = "";
    /**
     * Stored config string, filled on first read by getStoredAdConfig.
     */
    private static String cachedAdConfig;
    /**
     * 0 lets fetchAdConfigFromServer start a request; AdConfigRequestTask sets 1 when it begins.
     */
    private static volatile int loadState;
    private static volatile NetStateObserver netStateObserver;
    public static volatile boolean configLoaded = false;
    public static volatile boolean adConfigReady = false;
    /**
     * Set once requestLocalConfig has run, so later calls do nothing.
     */
    private static volatile boolean serviceFailHandled = false;
    /**
     * Set to 1 when the source comes from the stored config instead of a local override.
     */
    public static int useDefaultSource = 0;
    /**
     * Set by an ad's close path just before it reloads the interstitial, so that load is counted as
     * an automatic one; AdHelper.loadInterstitial reads and clears it.
     */
    public static volatile boolean interstitialAutoLoad = false;

    static void setLoadState(int state) {
        loadState = state;
    }

    /**
     * True only when the current connection matches the given name; "wifi" covers both Wi-Fi and
     * Ethernet. A name that matches nothing, or an unrecognized connection, logs a warning and
     * returns false, so a list scan logs once per unmatched entry.
     */
    static boolean isNetworkAllowed(String networkType) {
        NetworkType networkState = NetworkUtil.getNetworkType(CoreUtil.getContext());
        if (networkState == NetworkType.NETWORK_WIFI || networkState == NetworkType.NETWORK_ETHERNET) {
            if (networkType.equals("wifi")) {
                return true;
            }
        }
        if (networkState == NetworkType.NETWORK_5G) {
            if (networkType.equals("5G")) {
                return true;
            }
        }
        if (networkState == NetworkType.NETWORK_4G) {
            if (networkType.equals("4G")) {
                return true;
            }
        }
        if (networkState == NetworkType.NETWORK_3G) {
            if (networkType.equals("3G")) {
                return true;
            }
        }
        if (networkState == NetworkType.NETWORK_2G) {
            if (networkType.equals("2G")) {
                return true;
            }
        }
        AdLogger.warn("GAD_Process","Poor network connectivity");

        return false;
    }

    /**
     * check is allow preload image
     */
    public static boolean canInterstitialPreload() {
        // Returns false as soon as the current network matches any preloadImageList entry, and
        // true otherwise. An empty list, as before any config is parsed, therefore allows preload.
        // Example: a list of ["wifi"] gives false on Wi-Fi and true on 4G.
        if (preloadSwitch == 2) {
            return true;
        } else {
            Iterator iterator = preloadImageList.iterator();
            while (iterator.hasNext()) {
                String networkType = (String) iterator.next();
                if (isNetworkAllowed(networkType)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Same rule as canInterstitialPreload, applied to preloadVideoList.
     */
    public static boolean canRewardPreload() {
        if (preloadSwitch == 2) {
            return true;
        } else {
            Iterator iterator = preloadVideoList.iterator();
            while (iterator.hasNext()) {
                String network = (String) iterator.next();
                if (isNetworkAllowed(network)) {
                    return false;
                }
            }
            return true;
        }
    }

    static int requestCount;

    static void incrementRequestCount() {
        requestCount++;
    }

    /**
     *  Remove the network state observer from observer list
      */
    static void removeNetStateObserver() {
        // Both observer methods lock the same interned literal, so a registration and a removal
        // never interleave. The field is cleared before posting, so a second removal finds null
        // and does nothing.
        synchronized ("AdConfig") {
            if (netStateObserver != null) {
                NetStateObserver observer = netStateObserver;
                netStateObserver = null;
                GameCoreInitializer.get().mainThreadHandler.post(new RemoveNetStateObserverTask(observer));
            }

        }
    }

    static void registerNetStateObserver() {
        synchronized ("AdConfig") {
            // Only one observer exists at a time; LiveData observers must be added on the main
            // thread, hence the post.
            if (netStateObserver == null) {
                netStateObserver = new NetStateObserver();
                final NetStateObserver observer = netStateObserver;
                GameCoreInitializer.get().mainThreadHandler.post(new AddNetStateObserverTask(observer));
            }

        }
    }

    static void requestLocalConfig() {
        // The first call asks PsHolder for the local config; every later call is skipped.
        if (!serviceFailHandled) {
            serviceFailHandled = true;
            AdLogger.debug("GAD_Process","Request local ad config from pa while connect service fail.");
            PsHolder.instance.onPsConnected();
        }
    }

    /**
     * Reads the stored ad config, hands the float ball config to the waiting handlers
     * and starts a server sync in the background.
     */
    public static void getAdConfig(final SourceRequestEvent tracker) {

        // A caller that already holds the class monitor gets an IllegalStateException here;
        // saveAdConfig applies the same guard.
        if (Thread.holdsLock(AdConfigHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        } else {

            final FloatBallConfig config = readFloatBallConfig();
            final int state = 100;
            AdListHolder holder = AdListRegistry.adList;
            synchronized (holder) {
                // Handlers receive the float ball config with source code 100, which
                // FloatBallConfigDelivery uses to choose who is notified and who is dropped; a null
                // config is passed on as is.
                AdExecutor.execute(new FloatBallConfigDelivery(holder, state, config));
            }
            // This also queues the server fetch, so a fetch is requested even when nothing is
            // stored.
            String info = loadAdConfigFromStorage(tracker);
            if (!TextUtils.isEmpty(info)) {
                try {
                    JSONObject object = new JSONObject(info);

                    AdLogger.debug("GAD_Process", "Parse ad config data = " + info);
                    // A local override, applied earlier by updateLocalAdConfig, wins over the
                    // stored sourceType; in that branch adSource is only logged.
                    if (LocalAdConfigParser.instance.localAdSource == null) {
                        adSource = object.getInt("sourceType");
                        AdLogger.debug("GAD_Info", "Use default server configuration =" + adSource);
                        useDefaultSource = 1;
                    } else {
                        AdLogger.debug("GAD_Info", "Use higher priority ad source configuration =" + adSource);
                    }
                    AdLogger.debug("GAD_Info", "Update source type is " + adSource);
                    // getString and getInt throw on a missing key. The catch then logs the error,
                    // and fields assigned before the failing key keep their new values.
                    adUnitConfig = object.getString("adSource");
                    adSwitch = object.getInt("outOpen");
                    preloadSwitch = object.getInt("loadOpen");
                    // Example: adRefresh 30 becomes 30000.
                    bannerRefreshInterval = object.getInt("adRefresh") * 1000;
                    JSONArray preloadImage = object.optJSONArray("preloadImage");
                    int i;
                    // Entries are appended to whatever the lists already hold.
                    if (preloadImage != null) {
                        for (i = 0; i < preloadImage.length(); ++i) {
                            preloadImageList.add(preloadImage.getString(i));
                        }
                    }
                    JSONArray preloadVideo = object.optJSONArray("preloadVideo");
                    if (preloadVideo != null) {
                        for (i = 0; i < preloadVideo.length(); ++i) {
                            preloadVideoList.add(preloadVideo.getString(i));
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    AdLogger.error("GAD_Info", "Parse ad config error. The error message = " + exception.getMessage());
                }
            } else {
                // With nothing stored, all fields keep their current values.
                AdLogger.debug("GAD_Info", "Load config in local.");
            }
        }
    }

    public static int getAdSource() {
        return adSource;
    }

    public static String getAdSourceName() {
        if (getAdSource() == 2) {
            return "admob";
        } else if (getAdSource() == 3) {
            return "topon";
        } else if (getAdSource() == 1) {
            return "tornetra";
        }else {
            return "not init";
        }
    }

    public static boolean getAdSwitch() {
        return adSwitch == 1;
    }

    public static String getAdUnitConfig() {
        return adUnitConfig;
    }

    public static int getBannerRefreshTime() {
        // Preload switch 2 turns off banner refresh by reporting 0.
        if (preloadSwitch == 2) {
            return 0;
        } else {
            return bannerRefreshInterval;
        }
    }

    /**
     * Reads EncryptSP only while the cache is null or empty, so an empty stored value is read
     * again on each call.
     */
    private static synchronized String getStoredAdConfig() {
        if (TextUtils.isEmpty(cachedAdConfig)) {
            cachedAdConfig = EncryptSP.getString("sp.key.adconfig", null);
        }
        return cachedAdConfig;
    }

    public static FloatBallConfig readFloatBallConfig() {
        String sharePreferenceData = EncryptSP.getString("sp.key.float_ball_config", null);
        // Null when nothing is stored; otherwise Gson parses the stored JSON into a
        // FloatBallConfig.
        return sharePreferenceData == null ? null : new Gson().fromJson(sharePreferenceData, FloatBallConfig.class);
    }

    /**
     * Applies the locally configured ad source, if there is one.
     */
    public static void updateLocalAdConfig() {
        // Must run before getAdConfig for the override to count there, since getAdConfig only
        // checks whether localAdSource is set and then leaves adSource alone.
        Integer localAdSource = LocalAdConfigParser.instance.localAdSource;
        if (localAdSource != null) {
            adSource = localAdSource;
        }
    }

    private static synchronized String loadAdConfigFromStorage(final SourceRequestEvent tracker) {
        String configFromStorage = getStoredAdConfig();
        // The fetch is queued on the single-thread pool, so it runs outside this class lock.
        SingleThreadPoolUtil.execute(new AdConfigFetchTask(tracker));
        GameSDKUtils.LOG.i("Get adconfig from storage is " + configFromStorage);
        return configFromStorage;
    }

    /**
     * Requests the ad config from the server unless a request is already running.
     */
    static void fetchAdConfigFromServer(SourceRequestEvent tracker) {
        // Starts nothing while loadState is nonzero; the request sets loadState to 1 on the ad
        // executor.
        if (loadState == 0) {
            AdExecutor.executor.execute(new AdConfigRequestTask(tracker));
        }
    }

    static boolean isLoading() {
        return loadState != 0;
    }

    static void saveAdConfig(String config) {
        // Same lock guard as getAdConfig; the write is serialized on the class monitor with
        // getStoredAdConfig and loadAdConfigFromStorage.
        if (Thread.holdsLock(AdConfigHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        } else {
            synchronized (AdConfigHelper.class) {
                EncryptSP.putString("sp.key.adconfig", config);
            }
        }
    }

    /**
     * Set by preloadHsSdk from env, then passed to TAdManager as the test-device flag.
     */
    private static boolean testDeviceFlag = false;

    /**
     * Preloads the Tornetra SDK when no ad config has been stored yet.
     */
    static void preloadHsSdk() {
        String hsAppId ="";
        // Runs only when preload_hs has never been stored and no ad config is stored, so only on a
        // start with nothing cached.
        int delay =  EncryptSP.getInt("preload_hs",-1);
        if(delay == -1 && TextUtils.isEmpty(getStoredAdConfig())){
            InputStream is = null;
            try {
                is = CoreUtil.getContext().getAssets().open("game_sdk_config.json");
                //get file length
                int length = is.available();
                //creating byte array
                byte[] buffer = new byte[length];
                //reading data into the buffer
                is.read(buffer);
                is.close();
                // The buffer was sized from available() and filled by a single read; the bytes are
                // decoded with the platform default charset.
                String data = new String(buffer);
                String env = GameCoreInitializer.get().env;
                if (TextUtils.isEmpty(env)) {
                    env = "release";
                }
                // The release env reads the "online" section of the asset with test devices off;
                // any other env, such as "test", reads the section of that name with test devices
                // on.
                if ("release".equals(env)) {
                    testDeviceFlag = false;
                    env = "online";
                } else {
                    testDeviceFlag = true;
                }
                JSONObject object = new JSONObject(data);
                // getJSONObject throws when the section is missing, which lands in the catch and
                // leaves hsAppId empty.
                JSONObject envJson = object.getJSONObject(env);
                hsAppId = envJson.optString("HS_app_id", "");
            } catch (Exception ex) {
                AdLogger.error("GAD_Info","The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project");
            } finally {

                // Closes again on every path, covering a failure that happens before the close
                // inside the try block.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // With no app id, whether from a missing asset, section or key, TAdManager is not
            // initialized.
            if(!TextUtils.isEmpty(hsAppId)){
                AdLogger.debug("GAD_Info", "Preload hs while get ad config.");
                long start = System.currentTimeMillis();
                // The start time goes to PreloadCloudListener, which is set as the cloud-complete
                // callback.
                TAdManager.init(GameCoreInitializer.get().application, new TAdManager.AdConfigBuilder()
                        .setAppId(hsAppId).testDevice(testDeviceFlag).setDebug(GameCoreInitializer.get().debuggable).setCloudCompleteListener(new PreloadCloudListener(start)).build());
            }else{
                AdLogger.error("GAD_Info","Can not get hs app id, please check.");
            }
        }
    }
}
