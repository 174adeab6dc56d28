/*
 * Keeps one flag telling whether the device has a usable network, and refresh recomputes it from
 * the connectivity service's active network.
 */
package com.transsion.gamead;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStateChecker {
    public NetworkChangeReceiver monitor;
    /**
     * Starts true, so the flag reports the network as available until refresh has run once.
     */
    public boolean networkAvailable = true;

    // Network counts as available only when connected over Wi-Fi or mobile data.
    public static void refresh(NetworkStateChecker checker, Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no default network, and the check below treats that as
        // unavailable.
        NetworkInfo network_info = cm.getActiveNetworkInfo();
        checker.networkAvailable = network_info != null && network_info.isConnected() &&
                (network_info.getType() == ConnectivityManager.TYPE_WIFI ||
                        network_info.getType() == ConnectivityManager.TYPE_MOBILE);
    }
}
