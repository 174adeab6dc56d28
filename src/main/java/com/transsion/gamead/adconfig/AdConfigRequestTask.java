/*
 * Performs one server request for the ad config on a background thread. It marks loading, then
 * builds an AdConfigRequest from the app key, device, locale, advertising id and the stored local
 * config version. It formats the request with DataParse and sends it through RequestApi with a
 * SyncConfigCallback. If formatting fails, it resets loadState so a later fetch can try again.
 */
package com.transsion.gamead.adconfig;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.transsion.core.CoreUtil;
import com.transsion.core.utils.AppUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.BuildConfig;
import com.transsion.gamead.bean.AdConfigRequest;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.SourceRequestEvent;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.httprequest.HostEnv;
import com.transsion.gamecore.httprequest.RequestApi;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.EncryptSP;

import java.util.Locale;

import org.json.JSONObject;

class AdConfigRequestTask implements Runnable {
    final SourceRequestEvent tracker;

    @Override
    public void run() {
        // Set first, so fetchAdConfigFromServer skips new requests while this one runs.
        AdConfigHelper.setLoadState(1);
        GameCoreInitializer initializer = GameCoreInitializer.get();
        AdConfigRequest adConfigRequest = new AdConfigRequest();
        adConfigRequest.app_key = initializer.appKey;
        adConfigRequest.model = Build.MODEL;
        adConfigRequest.brand = Build.BRAND;
        adConfigRequest.app_ver = String.valueOf(AppUtil.getVersionName());
        adConfigRequest.app_pkg = AppUtil.getPkgName();
        adConfigRequest.android_ver = String.valueOf(Build.VERSION.SDK_INT);
        // Configuration.mcc is an int, turned into a string here; it is 0 when the device reports
        // none.
        adConfigRequest.mcc = String.valueOf(initializer.application.getResources().getConfiguration().mcc);
        adConfigRequest.lang = Locale.getDefault().getLanguage();
        adConfigRequest.version_name = BuildConfig.SDK_VERSION_NAME;
        adConfigRequest.country_code = Locale.getDefault().getCountry();
        // googleAdId only feeds the log line below; the gaid read next is what the request
        // carries. AdvertisingIdClient calls must not run on the main thread, and this runnable
        // runs on the ad executor.
        String googleAdId = "";
        Context context = CoreUtil.getContext();
        try {
            googleAdId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            // the advertising id is optional
        }

        String gaid = "";
        try {
            gaid = AdvertisingIdClient.getAdvertisingIdInfo(CoreUtil.getContext()).getId();
        } catch (Exception ex) {
            // the advertising id is optional
        }

        adConfigRequest.gaid = gaid;
        adConfigRequest.version_type = 1;
        if (!TextUtils.isEmpty(googleAdId)) {
            AdLogger.debug("GAD_Info", "Get the device gaid = " + googleAdId);
        } else {
            AdLogger.warn("GAD_Info", "Can not get the device gaid");
        }
        // -1 means no local config version; it stays -1 when the stored JSON is missing, cannot be
        // parsed or has no version field.
        adConfigRequest.offVersion = -1;
        String content = EncryptSP.getString("LocalAdConfigInfo", "");
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                adConfigRequest.offVersion = object.optInt("version", -1);
            } catch (Exception e) {
                AdLogger.error("GAD_Info","Can not get local ad conifg version.");
            }
        }

        String requestInfo = "Request info = " + new Gson().toJson(adConfigRequest);
        // The full request, including the advertising id, is printed only when secret logging is
        // on.
        if (AdLogger.secretLog) {
            Log.println(Log.INFO, "GAD_SECRET", requestInfo);
        }
        GcmEncryptResult result = DataParse.requestFormat(adConfigRequest);
        // A null formatting result drops the request and resets loadState to 0.
        if (result == null) {
            AdConfigHelper.setLoadState(0);
        } else {
            if (tracker != null) {
                // The tracker records the start before the request is sent; when it is null,
                // nothing is tracked.
                GameAnalytics.tracker(tracker.setResult("start", "").params);
            }
            AdLogger.debug("GAD_Process", "Request sync service config. The base url = " + HostEnv.getHost());
            RequestApi.syncAdConfig(result.requestFormat, new SyncConfigCallback(this));

        }
    }

    AdConfigRequestTask(SourceRequestEvent tracker) {
        this.tracker = tracker;
    }
}
