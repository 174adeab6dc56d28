/*
 * Reports failure code -30 to the manager's load listener when ad files cannot be fetched or
 * written.
 */
package com.transsion.gamead.impl.ps;

class AdFileFailedTask implements Runnable {
    final PsAdManager manager;
    AdFileFailedTask(PsAdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        manager.loadListener.onAdFailedToLoad(-30, "Can not get ad files or write files failed.");
    }
}
