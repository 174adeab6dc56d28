/*
 * Maps the active network to a NetworkType; AdHelper treats NETWORK_UNKNOWN as offline when it
 * picks the PS offline interstitial.
 */
package com.transsion.gamead;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Classifies the active network: wifi, ethernet, or a mobile generation from its sub type;
 * NETWORK_UNKNOWN when nothing is connected.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static NetworkType getNetworkType(Context context) {
        // A null context, a missing service and a disconnected network all end as NETWORK_UNKNOWN.
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.NETWORK_ETHERNET;
        }
        // Connected types other than Wi-Fi, ethernet and mobile, such as Bluetooth, also report
        // NETWORK_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, mobile service carried over Wi-Fi, is counted as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            // Every mobile subtype not listed falls here, including UMTS, HSPA and
            // NETWORK_TYPE_UNKNOWN (0), so an unidentified mobile link reports 3G.
            default:
                return NetworkType.NETWORK_3G;
        }
    }
}
