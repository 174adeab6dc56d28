/*
 * A single static lookup of the secure ANDROID_ID setting through the shared context.
 */
package com.transsion.gamecore.proguard;

import android.content.Context;
import android.provider.Settings;

import com.transsion.core.CoreUtil;

/** Reads the device's ANDROID_ID ("" without a context or value). */
public final class AndroidIdProvider {
    private AndroidIdProvider() {
    }

    public static String getAndroidId() {
        Context context = CoreUtil.getContext();
        // Checked first, as no content resolver can be reached without a context.
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
