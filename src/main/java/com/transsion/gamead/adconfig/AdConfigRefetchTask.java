/*
 * Runnable that starts a server config fetch with a fresh SourceRequestEvent; the fetch is skipped
 * while loadState is nonzero, and the outer reference is only stored.
 */
package com.transsion.gamead.adconfig;

import com.transsion.gamead.proguard.SourceRequestEvent;

class AdConfigRefetchTask implements Runnable {
    final NetStateObserver outer;

    @Override
    public void run() {
        AdConfigHelper.fetchAdConfigFromServer(new SourceRequestEvent());
    }


    AdConfigRefetchTask(NetStateObserver outer) {
        this.outer = outer;
    }
}
