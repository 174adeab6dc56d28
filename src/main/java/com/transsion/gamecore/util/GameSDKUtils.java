/*
 * Shared SDK helpers: a common logger tagged GameSDK, a string-encryption shortcut, and a
 * SIM-based MCC lookup.
 */
package com.transsion.gamecore.util;

import android.text.TextUtils;

import com.transsion.core.deviceinfo.DeviceInfo;
import com.transsion.core.log.ObjectLogUtils;
import com.transsion.gamecore.proguard.StringCipher;

public class GameSDKUtils {

    public static ObjectLogUtils LOG = new ObjectLogUtils.Builder()
            .setGlobalTag("GameSDK")
            .setLogHeadSwitch(true)
            .setBorderSwitch(false)
            .create();

    public static String encrypt(String text) {
        return StringCipher.encrypt(text);
    }

    //默认取sim mcc（如果sim mcc没有，直接置空）
    public static String getMcc() {
        String mcc = DeviceInfo.getSimOperator();
        // Keeps the first three digits, so 12345 gives 123. A null, empty or shorter value becomes
        // empty, with no fallback as in DeviceParams.mcc.
        if (!TextUtils.isEmpty(mcc) && mcc.length() >= 3) {
            mcc = mcc.substring(0, 3);
        } else {
            mcc = "";
        }
        return mcc;
    }
}
