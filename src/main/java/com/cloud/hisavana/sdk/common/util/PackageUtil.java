package com.cloud.hisavana.sdk.common.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.transsion.core.CoreUtil;

/**
 * Package checks of ads: an install ad (pullNewestLive 1) is useless when its app is already
 * installed, a re-engage ad (pullNewestLive 2 or 3) when its app is missing.
 */
public final class PackageUtil {
    private PackageUtil() {
    }

    /** 0 keep the ad, 1 its app is installed already, 2 its app is not installed. */
    public static int filterNewOrWakeAd(AdsDTO ad) {
        if (ad == null || TextUtils.isEmpty(ad.getPackageName())) {
            return 0;
        }
        boolean installed = isInstalled(ad.getPackageName());
        if (ad.getPullNewestLive() == 1) {
            return installed ? 1 : 0;
        }
        if (ad.getPullNewestLive() == 2 || ad.getPullNewestLive() == 3) {
            return installed ? 0 : 2;
        }
        return 0;
    }

    public static boolean isInstalled(String packageName) {
        try {
            CoreUtil.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
