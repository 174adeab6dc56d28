/*
 * Listens for connectivity-change broadcasts and reduces the active network to three states: Wi-Fi
 * (0), mobile (1) and none (-1). It calls GameAdEngine.onNetworkConnected only when the state
 * switches to Wi-Fi or mobile. The receiver's fields carry state between broadcasts: the last
 * state seen and the second at which each state was last entered.
 */
package com.transsion.gamead.proguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.transsion.gamead.impl.GameAdEngine;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public final GameAdEngine engine;
    // Second-resolution timestamps of the last switch to each state, used to skip repeated broadcasts.
    public long wifiConnectedTime = 0L;
    public long mobileConnectedTime = 0L;
    public long disconnectedTime = 0L;
    /**
     * Starts at -3, which matches none of the three states, so the first broadcast always records
     * a state and, if connected, notifies the engine.
     */
    public int lastNetworkType = -3;
    /**
     * Created on the first matching broadcast and reused after that.
     */
    public SimpleDateFormat dateFormat;

    public ConnectivityReceiver(GameAdEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            }
            // The formatted digits parse to one long per second, so two broadcasts within the same
            // second produce the same value.
            final long startTime = Long.valueOf(dateFormat.format(new Date()));
            // Any broadcast in the same second as the last recorded switch is dropped, even if it
            // reports a different state.
            if (startTime == wifiConnectedTime || startTime == mobileConnectedTime || startTime == disconnectedTime) {
                return;
            }
            final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Stays -1 when there is no active network, when it is not connected, or when it is
            // any type other than Wi-Fi or mobile.
            int currentConnectedType = -1;
            final NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    currentConnectedType = 0;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    currentConnectedType = 1;
                }
            }
            // Only a change of state acts. For example, with two Wi-Fi broadcasts in different
            // seconds, the second finds lastNetworkType already 0 and does nothing.
            if (currentConnectedType == 0 && lastNetworkType != 0) {
                wifiConnectedTime = startTime;
                lastNetworkType = currentConnectedType;
                GameAdEngine.onNetworkConnected(engine);
            } else if (currentConnectedType == 1 && lastNetworkType != 1) {
                mobileConnectedTime = startTime;
                lastNetworkType = currentConnectedType;
                GameAdEngine.onNetworkConnected(engine);
            } else if (currentConnectedType == -1 && lastNetworkType != -1) {
                disconnectedTime = startTime;
                lastNetworkType = currentConnectedType;
            }
        }
    }
}
