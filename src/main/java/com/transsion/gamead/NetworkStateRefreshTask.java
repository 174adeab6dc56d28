/*
 * Runnable that refreshes the checker's network state from the given context and, the first time
 * only, registers a NetworkChangeReceiver for Wi-Fi state, Wi-Fi network and connectivity change
 * broadcasts.
 */
package com.transsion.gamead;

import android.content.Context;
import android.content.IntentFilter;

class NetworkStateRefreshTask
        implements Runnable {
    final NetworkStateChecker checker;
    final Context context;

    NetworkStateRefreshTask(NetworkStateChecker checker, Context context) {
        this.checker = checker;
        this.context = context;
    }

    @Override
    public void run() {
        NetworkStateChecker.refresh(checker, context);
        // The null check makes registration happen once per checker, while the refresh above runs
        // on every call.
        if (checker.monitor == null) {
            checker.monitor = new NetworkChangeReceiver(checker);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registered on the application context, so the receiver is not tied to the lifetime
            // of the context passed in.
            context.getApplicationContext().registerReceiver(checker.monitor, filter);
        }
    }
}
