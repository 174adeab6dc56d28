/*
 * Tells the given listener that the ad loaded after a cache hit. The listener must be non-null,
 * which CacheLoadTask checks before posting.
 */
package com.transsion.gamead.impl.ps;

import com.transsion.gamead.GameAdLoadListener;

class NotifyLoadedTask implements Runnable {
    final PsAdManager manager;
    final GameAdLoadListener listener;

    NotifyLoadedTask(PsAdManager adManager, GameAdLoadListener adLoadListener) {
        manager = adManager;
        listener = adLoadListener;
    }

    @Override
    public void run() {
        listener.onAdLoaded();
    }
}
