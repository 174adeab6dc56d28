package com.transsion.core.deviceinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.transsion.core.CoreUtil;

/**
 * Device facts read from the system services of the context held by CoreUtil.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The SIM operator's MCC+MNC ("46001"), or an empty string without a SIM or context. */
    public static String getSimOperator() {
        Context context = CoreUtil.getContext();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }
}
