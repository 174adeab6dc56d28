/*
 * Answers whether any network is connected by asking ConnectivityManager for the active network.
 * No active network, a missing service or any thrown exception all give false.
 */
package com.cloud.hisavana.sdk.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.transsion.core.CoreUtil;

/**
 * The device's network state.
 */
public final class NetStateManager {
    private NetStateManager() {
    }

    /** True when a network is connected. */
    public static boolean checkNetworkState() {
        try {
            ConnectivityManager cm = (ConnectivityManager) CoreUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
