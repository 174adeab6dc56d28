package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamead.proguard.AdExecutor;

/**
 * Watches connectivity after a failed config sync: once the network is back it requests the ad
 * config again (AdConfigHelper$6$1) and stops watching.
 */
class NetStateObserver implements Observer<Boolean> {
    @Override
    public void onChanged(Boolean connected) {
        if (Boolean.TRUE.equals(connected)) {
            AdConfigHelper.removeNetStateObserver();
            AdExecutor.executor.execute(new AdConfigHelper$6$1(this));
        }
    }
}
