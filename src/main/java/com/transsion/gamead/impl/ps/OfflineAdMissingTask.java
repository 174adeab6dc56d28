/*
 * Reports failure code -20 to the manager's load listener when the ps answer holds no usable ad.
 */
package com.transsion.gamead.impl.ps;

class OfflineAdMissingTask implements Runnable {
    final PsAdManager manager;
    OfflineAdMissingTask(PsAdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        manager.loadListener.onAdFailedToLoad(-20, "Can not parse this data info from ps.");
    }
}
