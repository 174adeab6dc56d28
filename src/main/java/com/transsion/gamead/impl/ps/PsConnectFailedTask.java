/*
 * Reports failure code -40 to the manager's load listener when the ps provider gives no answer.
 */
package com.transsion.gamead.impl.ps;

class PsConnectFailedTask implements Runnable {
    final PsAdManager manager;
    PsConnectFailedTask(PsAdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        manager.loadListener.onAdFailedToLoad(-40, "Can not connect to ps.");
    }
}
