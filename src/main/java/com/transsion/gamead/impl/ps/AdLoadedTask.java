/*
 * Tells the manager's load listener that the ps ad loaded, then logs a successful load result
 * tagged with the manager's plan id and ps version.
 */
package com.transsion.gamead.impl.ps;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.proguard.PsAdEvent;

class AdLoadedTask implements Runnable {
    final PsAdManager manager;
    AdLoadedTask(PsAdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        manager.loadListener.onAdLoaded();

        // Add event : notify load state
        GameAnalytics.tracker(
                new PsAdEvent(manager.planId, manager.psVersion)
                        .loadResult(true).params
        );
    }
}
