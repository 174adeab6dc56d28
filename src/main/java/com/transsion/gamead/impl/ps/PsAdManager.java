/*
 * Fetches one offline interstitial from the ps content provider and checks its JSON. It copies the
 * icon and image files the JSON points to into a per-plan folder under the app's files directory,
 * and keeps the raw info in EncryptSP under "adInfo". requestAd drives the flow: clearCache, URI
 * choice, the getType query, parseOfflineInfo, two downloadFile calls, then one load-listener
 * callback posted through AdExecutor.post. The fields carry state between these steps:
 * downloadSuccess gates later downloads, loaded and adInfo record the outcome, and planId and
 * psVersion tag every analytics event and status report. reportStatus sends phase codes back to
 * the provider on the executor thread.
 */
package com.transsion.gamead.impl.ps;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.bean.AdInfoBean;
import com.transsion.gamead.proguard.ActionBundle;
import com.transsion.gamead.proguard.PsAdEvent;
import com.transsion.gamead.proguard.AdExecutor;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.ConsumeTimeParams;
import com.transsion.gamead.proguard.FileUtils;
import com.transsion.gamecore.util.EncryptSP;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public final class PsAdManager {

    private static final String TAG = "GAD_Interstitial";

    public final Context context;
    /**
     * Wall-clock millis taken just before the provider query; every load-time analytics value is
     * measured from here.
     */
    public long loadStartTime;
    public ContentResolver contentResolver;
    /**
     * Root of all downloaded ad files, filesDir/ad; it is null when no Context was available, and
     * then contentResolver is null too, so downloadFile does nothing.
     */
    public File cacheDir;
    /**
     * Plan id of the last parsed ad, reset to empty by clearCache; used to tag events and status
     * reports.
     */
    public String planId = "";
    //  缓存文件下载是否都成功
    public boolean downloadSuccess = true;
    // Offline ad data info
    public String offlineInfo = "";
    //  当前广告数据是否加载完毕
    public boolean loaded = false;
    //  当前广告信息是否合法
    public boolean infoValid = false;
    // Ps version
    public String psVersion = "";
    // Ps extra info
    public String extraInfo = "";
    // is an offline interstitial showing now？
    public boolean showing = false;

    public GameAdLoadListener loadListener;
    public GameAdShowListener showListener;
    public AdInfoBean adInfo;

    public PsAdManager() {
        context = CoreUtil.getContext();
        if (context != null) {
            contentResolver = context.getContentResolver();
            cacheDir = new File(context.getFilesDir(), "ad");
        }
    }

    /**
     * Expects JSON like {"version":1,"result":true,"adInfo":"{...}"}, where adInfo is itself a
     * JSON string that Gson maps to AdInfoBean. Returns true only when all three hold and Gson
     * succeeds. Each failure logs and tracks an error (-10 for no fill, -20 for bad data), except
     * an empty adInfo string, which returns false without an event.
     */
    public final boolean parseOfflineInfo(String info) {
        AdLogger.debug(TAG, "Offline ad info = " + info);
        // Cleared first so a true left by an earlier parse never survives a failed one.
        infoValid = false;

        try {
            JSONObject jo = new JSONObject(info);
            int version = jo.optInt("version", -1);
            if (version == 1) {
                boolean result = jo.optBoolean("result", false);
                if (result) {
                    // Stored before adInfo is parsed, so offlineInfo can hold this text even when
                    // the parse below fails; requestAd persists it only on full success.
                    offlineInfo = info;
                    String adInfo = jo.optString("adInfo");
                    if (!TextUtils.isEmpty(adInfo)) {
                        try {
                            this.adInfo = new Gson().fromJson(adInfo, AdInfoBean.class);
                            // The plan id is mirrored into the field so events and status reports
                            // can be tagged without going through adInfo.
                            planId = this.adInfo.planId;
                            infoValid = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            infoValid = false;
                            AdLogger.error(TAG, "Can not parse ad data info from ps.");
                            GameAnalytics.tracker(new PsAdEvent("-1", psVersion).error(-20, "Can not parse ad data info from ps.").params);
                        }
                    }
                } else {
                    //  No offline ad
                    AdLogger.warn(TAG, "No offline ad fill.");
                    GameAnalytics.tracker(new PsAdEvent("-1", psVersion).error(-10, "No offline ad fill.").params);
                }
            } else {
                //  Can not parse this data version
                AdLogger.error(TAG, "Can not parse this data version.");
                GameAnalytics.tracker(new PsAdEvent("-1", psVersion).error(-20, "Can not parse this data version.").params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.error(TAG, "Can not parse this data from ps!");
            GameAnalytics.tracker(new PsAdEvent("-1", psVersion).error(-20, "Can not parse this data from ps!").params);
        }
        return infoValid;
    }

    /**
     * Runs the whole load on the calling thread, which loadAd makes AdExecutor.executor; only the
     * listener callbacks are posted elsewhere. At most one of onAdFailedToLoad (-40, -20, -30) or
     * onAdLoaded is posted, and only when loadListener is set.
     */
    public final void requestAd() {
        AdLogger.debug(TAG, "Call request ad from ps.");
        // Starts from an empty state: the previous plan folders, stored info and ids are wiped
        // before the provider is asked again.
        clearCache();

        final ContentResolver resolver = context.getContentResolver();
        Uri uri;
        // The provider path depends on psVersion: "1" uses the bare path, "2" appends the SDK
        // version, and any other value, empty included, appends the package name then the SDK
        // version, e.g. getAdInfo/pkg/sdkVer.
        if ("1".equals(psVersion)) {
            uri = Uri.parse("content://com.common.bgainfo.provider/getAdInfo");
        } else if ("2".equals(psVersion)){
            uri = Uri.parse("content://com.common.bgainfo.provider/getAdInfo/" + AdHelper.getVersionName());
        } else {
            uri = Uri.parse("content://com.common.bgainfo.provider/getAdInfo/"
                    + context.getPackageName()
                    + "/"
                    + AdHelper.getVersionName()
            );
        }

        AdLogger.debug(TAG, "Request offline game info = " + uri.toString());
        reportStatus("", "10");
        GameAnalytics.tracker(new PsAdEvent("-1", psVersion).action("callLoad", null, null).params);

        loadStartTime = System.currentTimeMillis();
        // getType serves as the query: the provider returns the ad info JSON as the type string,
        // and a null or empty answer is treated as no connection.
        String offlineInfo = resolver.getType(uri);
        long consumeTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(offlineInfo)) {
            //  Can not connect to ps.
            GameAnalytics.tracker(new ConsumeTimeParams(0, consumeTime - loadStartTime, "loadTime").params);
            AdLogger.debug(TAG, "Can not connect to ps.");
            GameAnalytics.tracker(new PsAdEvent("-1", psVersion).error(-40, "Can not connect to ps.").params);

            loaded = false;
            // Static state shared with every PsAdProvider: marks the provider connection as not
            // established.
            PsAdProvider.connectState = -1;

            reportStatus("", "12");
            if (loadListener != null) {
                AdExecutor.post(new PsConnectFailedTask(this));
            }
        } else {
            // Renew interstitial info
            GameAnalytics.tracker(new ConsumeTimeParams(1, consumeTime - loadStartTime, "loadTime").params);
            AdLogger.debug(TAG, "On get offline ad info from ps.");

            boolean result = parseOfflineInfo(offlineInfo);
            if (!result) {
                //  Can not parse data info from ps.
                reportStatus("", "12");
                if (loadListener != null) {
                    //  -20 , error
                    AdExecutor.post(new OfflineAdMissingTask(this));
                }
            } else {
                /**
                 *  Now download the file from the Ps.
                 */
                // Reset before the two downloads; any failure below flips it, and then later
                // downloadFile calls return at once.
                downloadSuccess = true;
                File adDir = new File(cacheDir, adInfo.planId);
                // planId becomes a directory name, so the resolved folder must stay under
                // cacheDir. A value like "../x" resolves outside and fails, so both downloads are
                // skipped and the failure branch runs.
                boolean inCacheDir = isInside(cacheDir, adDir);
                if (!inCacheDir) {
                    AdLogger.error(TAG, "Invalid ad plan id = " + adInfo.planId);
                    downloadSuccess = false;
                } else {
                    // A leftover folder for the same plan is removed so files from an earlier ad
                    // are not mixed in; mkdirs then recreates it, along with cacheDir, which
                    // clearCache removed.
                    if (adDir.exists()) {
                        //  Clean last ad cache
                        FileUtils.delete(adDir.getAbsolutePath());
                    }
                    adDir.mkdirs();
                }

                /**
                 *  Save the file.
                 */
                downloadFile(adInfo.iconPath, adInfo.iconName, adDir);
                // If the icon failed, this call returns at once because downloadSuccess is already
                // false.
                downloadFile(adInfo.imagePath, adInfo.imageName, adDir);

                if (!downloadSuccess) {
                    AdLogger.error(TAG, "Request ad file failed. Clean all files and info.");
                    // Deletes only a folder that passed the cacheDir check; a rejected planId path
                    // is never touched.
                    if (inCacheDir && adDir.exists()) {
                        FileUtils.delete(adDir.getAbsolutePath());
                    }
                    //  清空本地缓存数据
                    EncryptSP.putString("adInfo", "");

                    loaded = false;

                    //  !!!!!!!!!!!!!!! Failed.
                    reportStatus("", "12");
                    GameAnalytics.tracker(new PsAdEvent(planId, psVersion).error(-30, "Can not get ad files or write files failed.").params);
                    if (loadListener != null) {
                        AdExecutor.post(new AdFileFailedTask(this));
                    }
                } else {
                    //  Cache ad info.
                    AdLogger.debug(TAG, "Cache ad info in local.");
                    // Persisting the raw text lets onPsConnected check this ad against the current
                    // ad plan on a later connection.
                    EncryptSP.putString("adInfo", this.offlineInfo);

                    loaded = true;

                    //  !!!!!!!!!!!!!!! Success.
                    GameAnalytics.tracker(new ConsumeTimeParams(10, (System.currentTimeMillis() - loadStartTime), "loadTime").params);
                    // The success status carries the plan id, while the failure statuses above
                    // send an empty one.
                    reportStatus(planId, "11");
                    if (loadListener != null) {
                        AdExecutor.post(new AdLoadedTask(this));
                    }
                }
            }
        }
    }

    /**
     * Copies one provider-served file to dir/fileName through a read-only file descriptor, 1 KB at
     * a time, replacing any existing file. Any exception, including a fileName that resolves
     * outside dir, sets downloadSuccess to false, and the method itself never throws.
     */
    public final void downloadFile(String fileUri, String fileName, File dir) {
        if (!downloadSuccess) {
            AdLogger.error(TAG, "Request ad file error last time, skip this download.");
            return;
        }

        if (contentResolver != null) {
            try {
                AdLogger.debug(TAG, "File name =" + fileName + ", file uri path =" + fileUri);
                Uri uri = Uri.parse(fileUri);
                File imageFile = new File(dir, fileName);
                // fileName comes from the provider, so a name such as "../a.png" is rejected
                // before anything is opened.
                if (!isInside(dir, imageFile)) {
                    throw new IOException("Invalid file name " + fileName);
                }
                //  file descriptor.
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    // Closing the stream closes pfd too; both streams are closed on an error as well.
                    try (ParcelFileDescriptor.AutoCloseInputStream fis = new ParcelFileDescriptor.AutoCloseInputStream(pfd)) {
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                        imageFile.createNewFile();

                        try (FileOutputStream fos = new FileOutputStream(imageFile, false)) {
                            byte[] buf = new byte[1024];
                            int len;
                            while (true) {
                                len = fis.read(buf);
                                if (len != -1) {
                                    fos.write(buf, 0, len);
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    AdLogger.debug(TAG, "Save the file , path is " + imageFile.getAbsolutePath());
                } else {
                    throw new FileNotFoundException("No file descriptor for " + fileUri);
                }

            } catch (Exception e) {
                e.printStackTrace();
                AdLogger.error(TAG, "Sava file error ," +
                        "the file = " + fileName + ", " +
                        "error message = " + e.getMessage());
                downloadSuccess = false;
            }
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first; the result is
     * true when file is base itself or below it. The separator suffix stops a sibling such as ad2
     * from matching base ad. Resolution errors count as outside.
     */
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
     * The insert runs later on AdExecutor.executor, and failures are only logged, so callers never
     * learn whether the status arrived. The row holds a data JSON of phase, type 1 and an optional
     * planId, plus the extra app info JSON.
     */
    public final void reportStatus(final String planId, final String status) {
        AdExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("phase", status);
                    jo.put("type", 1);
                    if (!TextUtils.isEmpty(planId))
                        jo.put("planId", planId);

                    ContentValues values = new ContentValues();
                    values.put("data", jo.toString());
                    values.put("extra", getExtraInfo(PsAdManager.this));
                    ContentResolver contentResolver = context.getContentResolver();
                    contentResolver.insert(Uri.parse("content://com.common.bgainfo.provider/statistic"), values);
                    AdLogger.verbose(TAG, "Report to ps ：" + jo.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    AdLogger.error(TAG, "Can not notify status" + status
                            + ", error message =" + e.getMessage());
                }
            }
        });
    }

    /**
     * Builds {verName, pkg, sdkVer} once and caches it on the manager. If building fails the field
     * stays empty, so the next call tries again.
     */
    public static String getExtraInfo(PsAdManager manager) {
        if (!TextUtils.isEmpty(manager.extraInfo)) {
            return manager.extraInfo;
        } else {
            try {
                JSONObject extra = new JSONObject();
                PackageInfo app = manager.context.getPackageManager().getPackageInfo(manager.context.getPackageName(), 0);
                extra.put("verName", app.versionName);
                extra.put("pkg", app.packageName);
                extra.put("sdkVer", AdHelper.getVersionName());
                manager.extraInfo = extra.toString();
                AdLogger.verbose("GAD_Info", "Extra json info =" + manager.extraInfo);
            } catch (Exception e) {
                e.printStackTrace();
                AdLogger.error("GAD_Info", "Extra json error =" + e.getMessage());
            }
            return manager.extraInfo;
        }
    }

    /**
     * result is unboxed, so it must not be null; code is added only when given.
     */
    public final void reportClick(Integer result, Integer code, int type) {
        ActionBundle event = new PsAdEvent(planId, psVersion);
        event.params.putString("action", "click");
        if (code != null) {
            event.params.putInt("code", code);
        }
        event.params.putInt("result", result);
        event.params.putInt("type", type);
        GameAnalytics.tracker(event.params);
        // The ps app is told of the click as well.
        AdExecutor.executor.execute(new ReportEventTask(this, "click", planId));
    }

    /**
     * Removes the plan id, the raw info, the stored copy and the whole cacheDir tree, so every
     * plan folder goes, not just the current one; the ad then no longer counts as loaded.
     */
    public final void clearCache() {
        AdLogger.debug(TAG, "Clean all ad cache info and file.");
        loaded = false;
        planId = "";
        offlineInfo = "";
        //  清空本地缓存数据
        EncryptSP.putString("adInfo", "");
        if (cacheDir != null && cacheDir.exists()) {
            FileUtils.delete(cacheDir.getAbsolutePath());
        }
    }
}
