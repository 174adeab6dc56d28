package com.transsion.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.transsion.core.CoreUtil;

/**
 * Reads the host app's package name and version name through the context held by CoreUtil.
 */
public final class AppUtil {
    private AppUtil() {
    }

    public static String getPkgName() {
        Context context = CoreUtil.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** Empty when the package can not be looked up. */
    public static String getVersionName() {
        Context context = CoreUtil.getContext();
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
