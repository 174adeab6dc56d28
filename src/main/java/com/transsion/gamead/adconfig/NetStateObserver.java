package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamead.proguard.AdExecutor;

/**
 * Watches connectivity after a failed config sync: once the network comes back (connected after
 * the watch saw it down) it requests the ad config again (AdConfigRefetchTask) and stops watching.
 * The state handed over on registration only counts when it is "down", so a server that fails
 * while the network is up is not asked again in a loop.
 */
class NetStateObserver implements Observer<Boolean> {
    private boolean sawOffline;

    @Override
    public void onChanged(Boolean connected) {
        if (!Boolean.TRUE.equals(connected)) {
            sawOffline = true;
        } else if (sawOffline) {
            AdConfigHelper.removeNetStateObserver();
            AdExecutor.executor.execute(new AdConfigRefetchTask(this));
        }
    }
}
