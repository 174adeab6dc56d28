/*
 * Fetches an ad config for this app from the ps content provider and hands it to the shared
 * LocalAdConfigParser. The URI path carries the request as the package name and app version, and
 * the reply comes back as the provider's getType string. The reply is used only when it is JSON
 * with version 1, result true and a non-empty configInfo string that itself parses as JSON. Any
 * other reply is dropped without notice, and parse errors are only logged.
 */
package com.transsion.gamead.impl.ps;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.transsion.gamead.AdHelper;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.LocalAdConfigParser;

import org.json.JSONObject;

class LocalConfigLoadTask implements Runnable {
    final PsAdManager manager;

    LocalConfigLoadTask(PsAdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        ContentResolver resolver = manager.context.getContentResolver();
        Uri uri = Uri.parse(
                "content://com.common.bgainfo.provider/getAdConfig/"
                        + manager.context.getPackageName() + "/"
                        + AdHelper.getVersionName()
        );
        AdLogger.debug("GAD_Process", "Request local ad config info = " + uri.toString());

        // getType carries the JSON reply here; a null or empty string means there is no config.
        final String info = resolver.getType(uri);

        if (TextUtils.isEmpty(info)) {
            AdLogger.debug("GAD_Process", "Can not get any info about offline ad config.");
            return;
        }

        AdLogger.debug("GAD_Info", "Get offline ad config info = " + info);

        try {
            JSONObject root = new JSONObject(info);
            int version = root.optInt("version", -1);
            boolean result = root.optBoolean("result", false);

            do {
                // The do-while(false) lets each failed check skip parsing without an error log.
                if (1 != version) {
                    break;
                }
                if (!result) {
                    break;
                }
                String configInfo = root.optString("configInfo");
                if (TextUtils.isEmpty(configInfo)) {
                    break;
                }
                JSONObject configInfoObj = new JSONObject(configInfo);

                LocalAdConfigParser.instance.parse(configInfoObj);
            } while (false);
        } catch (Exception e) {
            AdLogger.error("GAD_Info", "Can not parse local ad config.");
        }
    }
}
