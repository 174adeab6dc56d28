/*
 * Runnable that passes its stored tracker to fetchAdConfigFromServer; loadAdConfigFromStorage
 * queues it on the single-thread pool.
 */
package com.transsion.gamead.adconfig;

import com.transsion.gamead.proguard.SourceRequestEvent;

class AdConfigFetchTask implements Runnable {
    final SourceRequestEvent tracker;

    @Override
    public void run() {
        AdConfigHelper.fetchAdConfigFromServer(tracker);
    }

    AdConfigFetchTask(SourceRequestEvent tracker) {
        this.tracker = tracker;
    }
}
