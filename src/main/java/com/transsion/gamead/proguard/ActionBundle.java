/*
 * Base for analytics event bundles. The constructor fills params with the session, ad version, app
 * key, an optional var id, the package name and the version name, and subclasses then add their
 * own target and action fields.
 */
package com.transsion.gamead.proguard;

import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.core.CoreUtil;
import com.transsion.gamead.SdkVersionUtil;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.EncryptSP;

public abstract class ActionBundle {
    public final Bundle params;
    public static String adVersion = "";
    public static String varId;
    public static String appKey = "";

    public ActionBundle() {
        params = new Bundle();
        params.putLong("session", AppInfo.sessionId);
        // The three static fields are process-wide caches filled on first use; an empty ad version
        // or app key is looked up again on the next construction.
        if (TextUtils.isEmpty(adVersion)) {
            adVersion = SdkVersionUtil.getSdkVersion(CoreUtil.getContext());
        }
        params.putString("ad_ver", adVersion);
        if (TextUtils.isEmpty(appKey)){
            appKey = GameCoreInitializer.get().appKey;
        }
        params.putString("app_key", appKey);
        // varId is fetched only while it is null, so a stored empty string stays cached and
        // "var_id" is then left out for the rest of the process.
        if (varId == null){
            varId = EncryptSP.getString("key_var_id", "");
        }
        if (!TextUtils.isEmpty(varId)){
            params.putString("var_id", varId);
        }
        params.putString("apkg", AppInfo.packageName);
        params.putString("avn", AppInfo.versionName);
    }
}
