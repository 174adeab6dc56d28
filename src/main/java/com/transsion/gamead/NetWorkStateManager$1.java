/*
 * Runnable that refreshes the checker's network state from the given context and, the first time
 * only, registers a NetworkChangeReceiver for Wi-Fi state, Wi-Fi network and connectivity change
 * broadcasts.
 */
package com.transsion.gamead;

import android.content.Context;
import android.content.IntentFilter;

class NetWorkStateManager$1
        implements Runnable {
    final NetworkStateChecker this$0;
    final Context val$context;

    NetWorkStateManager$1(NetworkStateChecker checker, Context context) {
        this$0 = checker;
        val$context = context;
    }

    @Override
    public void run() {
        NetworkStateChecker.refresh(this$0, val$context);
        // The null check makes registration happen once per checker, while the refresh above runs
        // on every call.
        if (this$0.monitor == null) {
            this$0.monitor = new NetworkChangeReceiver(this$0);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registered on the application context, so the receiver is not tied to the lifetime
            // of the context passed in.
            val$context.getApplicationContext().registerReceiver(this$0.monitor, filter);
        }
    }
}
