package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.transsion.gamead.proguard.AdLogger;

/** Opens a non-web link (market://, an app's own scheme...) in the app that handles it. */
public final class DeepLinkUtil {
    private DeepLinkUtil() {
    }

    /** True when an app took the link; false when none can open it. */
    public static boolean goByDeepLink(String url, Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AdLogger.error("GAD_DLink", "No app can open the link = " + url);
            return false;
        }
    }
}
