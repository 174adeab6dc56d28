/*
 * Runnable that registers a TrackerObserver and then fetches the account tracker through
 * TrackerHelper, in that order.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.TrackerObserver;
import com.transsion.gamecore.track.TrackerAccount;
import com.transsion.gamecore.track.TrackerHelper;

class GmManager$6
        implements Runnable {
    final GameAdManager this$0;

    GmManager$6(GameAdManager manager) {
        this$0 = manager;
    }

    @Override
    public void run() {
        TrackerHelper.addObserver(new TrackerObserver());
        TrackerHelper.getTracker(TrackerAccount.class);
    }
}
