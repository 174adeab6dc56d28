/*
 * Runnable that registers a TrackerObserver and then fetches the account tracker through
 * TrackerHelper, in that order.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.TrackerObserver;
import com.transsion.gamecore.track.TrackerAccount;
import com.transsion.gamecore.track.TrackerHelper;

class TrackerSetupTask
        implements Runnable {
    final GameAdManager manager;

    TrackerSetupTask(GameAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        TrackerHelper.addObserver(new TrackerObserver());
        TrackerHelper.getTracker(TrackerAccount.class);
    }
}
