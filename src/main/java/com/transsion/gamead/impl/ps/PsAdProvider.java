/*
 * Routes offline interstitial work for the ps content provider through one PsAdManager: load
 * requests, connection events and show callbacks. loadAd either reports an already loaded ad or
 * starts requestAd on the executor (CacheLoadTask first while only a cached ad is known, state
 * 10). showAd starts PsAdActivity for a loaded ad. onPsConnected, once the connection state is 1,
 * prunes stored ad data that no longer matches the current ad plan. onPsCallback turns show results into
 * listener calls, analytics and status reports. connectState is static, so every instance shares
 * it with PsAdManager.requestAd.
 */
package com.transsion.gamead.impl.ps;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.AdRequestManager;
import com.transsion.gamead.bean.AdInfoBean;
import com.transsion.gamead.proguard.PsAdEvent;
import com.transsion.gamead.proguard.AdExecutor;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.FileUtils;
import com.transsion.gamecore.util.EncryptSP;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 *  Ps 广告管理类
 *  PS Ad Manager.
 */
public final class PsAdProvider {

    private static final String TAG = "GAD_Interstitial";

    public final PsAdManager manager;

    /**
     * PS 服务连接状态
     * PS Connect State
     *
     *         1: Connected
     *        -1: Waiting for the connect state callback
     *        10: No ps app, but an offline ad is cached
     *         0: No ps app and nothing cached
     */
    public static int connectState = -1;

    /**
     * Set by onPsConnected when it is called while connectState is still -1.
     */
    public boolean configPending = false;

    public PsAdProvider() {
        manager = new PsAdManager();
    }

    /**
     * Besides 1, the value 10 also counts as active.
     */
    public static boolean isPsActive() {
        return connectState == 1 || connectState == 10;
    }

    /**
     * An already loaded ad is reported again through a posted AlreadyLoadedTask, without contacting
     * the provider. Otherwise the listener goes to the manager and requestAd runs on the executor.
     * A load during a show fails at once with -100, called directly on the caller's thread rather
     * than posted.
     */
    public final void loadAd(final GameAdLoadListener listener) {
        AdLogger.info(TAG, "User request load offline ad.");

        if (manager.loaded) {
            GameAnalytics.tracker(new PsAdEvent("-1", manager.psVersion).action("load", null, Integer.valueOf(2)).params);
            AdLogger.debug(TAG, "Offline ad had loaded.");
            if (listener != null) {
                AdExecutor.post(new AlreadyLoadedTask(this, listener));
            }
        } else {
            AdLogger.debug(TAG, "Request offline ad.");
            // Stored before the showing check, so even a rejected call replaces the listener that
            // a running request will notify.
            manager.loadListener = listener;
            if (manager.showing) {
                AdLogger.error(TAG, "You should not load while ad is showing.");
                if (listener != null) {
                    listener.onAdFailedToLoad(-100, "You should not load while ad is showing.");
                }
                return;
            }
            if (connectState == 10) {
                // No ps app answers, but an ad is cached: it is loaded from the cache first.
                AdExecutor.executor.execute(new CacheLoadTask(manager, listener));
                return;
            }
            AdExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    manager.requestAd();
                }
            });
        }
    }

    /**
     * Shows the loaded offline ad in PsAdActivity; the listener hears the page's show, click and
     * close. Returns false, starting nothing, when no offline ad is loaded or one is showing. The
     * shown ad is no longer loaded, so a load during the show fails -100.
     */
    public final boolean showAd(Context context, GameAdShowListener listener) {
        if (!manager.loaded || manager.showing) {
            return false;
        }
        AdLogger.info(TAG, "Show offline ad, the plan id = " + manager.planId);
        manager.showListener = listener;
        manager.showing = true;
        manager.loaded = false;
        context.startActivity(new Intent(context, PsAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /**
     * Synchronized on this provider, so connection events run one at a time. Cleanup happens only
     * when psVersion parses to 4 or more, and the pruning itself then runs on AdExecutor.executor,
     * outside this lock.
     */
    public final synchronized void onPsConnected() {
        if (connectState == 1) {
            AdLogger.info("GAD_Process", "Connect ps, try to request offline config.");
            AdExecutor.executor.execute(new LocalConfigLoadTask(manager));
        } else if (connectState == -1) {
            AdLogger.info(TAG, "Wait to get connect ps state callback.");
            configPending = true;
            return;
        } else {
            AdLogger.info("GAD_Info", "Not need to request offline config.");
            return;
        }
        if (!TextUtils.isEmpty(manager.psVersion)) {
            try {
                int v = Integer.parseInt(manager.psVersion);
                if (v >= 4) {
                    //  清理历史信息
                    AdExecutor.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The stored copy is the raw JSON requestAd persisted, so it is
                            // checked with the same version, result and adInfo rules as
                            // parseOfflineInfo.
                            String cacheAdInfo = EncryptSP.getString("adInfo");
                            if (!TextUtils.isEmpty(cacheAdInfo)) {
                                try {
                                    JSONObject jo = new JSONObject(cacheAdInfo);
                                    int version = jo.optInt("version", -1);
                                    if (version == 1) {
                                        boolean result = jo.optBoolean("result", false);
                                        if (result) {
                                            String name = jo.getString("adInfo");
                                            AdInfoBean adInfo = new Gson().fromJson(name, AdInfoBean.class);
                                            String planId = adInfo.planId;
                                            String adPlan = AdHelper.getAdPlan();
                                            AdLogger.debug(TAG, "Cached ad info = " + cacheAdInfo
                                                    + ", ad plan type = " + adPlan);
                                            // An ad plan of "-1" drops every cached ad, the whole
                                            // ad folder included.
                                            if ("-1".equals(adPlan)) {
                                                EncryptSP.putString("adInfo", "");
                                                File cacheDir = new File(manager.context.getFilesDir(), "ad");
                                                if (cacheDir.exists()) {
                                                    FileUtils.delete(cacheDir.getAbsolutePath());
                                                }
                                                return;
                                            }

                                            // Ids are matched by prefix: with adPlan "A", plan
                                            // "A12" is kept, while "B7" loses its stored info and
                                            // its folder under ad.
                                            if (!TextUtils.isEmpty(planId)) {
                                                if (!planId.startsWith(adPlan)) {
                                                    EncryptSP.putString("adInfo", "");
                                                    File adBase = new File(manager.context.getFilesDir(), "ad");
                                                    File adDir = new File(adBase, planId);
                                                    // isInside stops a planId like "../x" from pointing
                                                    // the delete outside the ad folder.
                                                    if (isInside(adBase, adDir) && adDir.exists()) {
                                                        FileUtils.delete(adDir.getAbsolutePath());
                                                    }
                                                }
                                            }
                                        } else {
                                            //  No offline ad
                                            EncryptSP.putString("adInfo", "");
                                            // A stored no-fill record, an unknown version or
                                            // unparsable text below likewise clears the stored
                                            // info and the whole ad folder.
                                            File adDir = new File(manager.context.getFilesDir(), "ad");
                                            if (adDir.exists()) {
                                                FileUtils.delete(adDir.getAbsolutePath());
                                            }
                                        }
                                    } else {
                                        //  Can not parse this data version
                                        //  清空本地缓存数据
                                        EncryptSP.putString("adInfo", "");
                                        File adDir = new File(manager.context.getFilesDir(), "ad");
                                        if (adDir.exists()) {
                                            FileUtils.delete(adDir.getAbsolutePath());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    //  Contains error data.
                                    EncryptSP.putString("adInfo", "");
                                    File adDir = new File(manager.context.getFilesDir(), "ad");
                                    if (adDir.exists()) {
                                        FileUtils.delete(adDir.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // A non-numeric psVersion skips cleanup and is only logged.
                if (AdLogger.debuggable) {
                    Log.println(Log.ERROR, "GAD_Info", "Can not parse ps version.");
                }
            }
        } else if (AdLogger.debuggable) {
            Log.println(Log.WARN, "GAD_Info", "Can not get ps version or not support this version.");
        }
    }

    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(basePath) || path.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * method is the provider's result code: 10 is show success and 20 is close. -10 and -20 are
     * show failures, passed unchanged to onShowFailed and reported as the status string. Other
     * codes are ignored.
     */
    public final void onPsCallback(int method, String msg) {
        switch (method) {
            case 10: // SUCCESS
                AdLogger.info(TAG, "On call interstitial show successful by ps, the plan id = " + manager.planId);
                if (manager.showListener != null) {
                    manager.showListener.onShow();
                }
                GameAnalytics.tracker(new PsAdEvent(manager.planId, manager.psVersion).shown().params);
                manager.reportStatus(manager.planId, "1");
                break;
            case 20: // CLOSE
                AdLogger.info(TAG, "On call interstitial page close by ps, the plan id = " + manager.planId);
                if (manager.showListener != null) {
                    manager.showListener.onClose();
                }
                manager.reportStatus(manager.planId, "3");
                GameAnalytics.tracker(new PsAdEvent(manager.planId, manager.psVersion).closed().params);
                // After a close the cache is wiped and showing is cleared, so loadAd may run
                // again.
                manager.clearCache();
                manager.showing = false;

                // The manager lock is held while the flag is set and the next interstitial load
                // starts through AdHelper with the listener kept by AdRequestManager.
                synchronized (manager) {
                    AdConfigHelper.interstitialAutoLoad = true;
                    AdHelper.loadInterstitial(manager.context, AdRequestManager.getInstance().interstitialListener);
                }
                break;
            case -10:
            case -20:
                if (manager.showListener != null) {
                    manager.showListener.onShowFailed(method, msg);
                }
                GameAnalytics.tracker(new PsAdEvent("-1", manager.psVersion).showFailed(method, false).params);
                manager.reportStatus("-1", String.valueOf(method));
                // A failed show also discards the cached ad files and info, and ends the show.
                manager.clearCache();
                manager.showing = false;
                break;
        }
    }
}
