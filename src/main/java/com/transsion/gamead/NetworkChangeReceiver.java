package com.transsion.gamead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by NetworkStateRefreshTask for the wifi and connectivity broadcasts; each one refreshes
 * the checker's networkAvailable flag.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    final NetworkStateChecker checker;

    public NetworkChangeReceiver(NetworkStateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStateChecker.refresh(checker, context);
    }
}
