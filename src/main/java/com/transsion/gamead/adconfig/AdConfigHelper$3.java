/*
 * Runnable that passes its stored tracker to fetchAdConfigFromServer; loadAdConfigFromStorage
 * queues it on the single-thread pool.
 */
package com.transsion.gamead.adconfig;

import com.transsion.gamead.proguard.SourceRequestEvent;

class AdConfigHelper$3 implements Runnable {
    final SourceRequestEvent val$tracker;

    @Override
    public void run() {
        AdConfigHelper.fetchAdConfigFromServer(val$tracker);
    }

    AdConfigHelper$3(SourceRequestEvent tracker) {
        val$tracker = tracker;
    }
}
