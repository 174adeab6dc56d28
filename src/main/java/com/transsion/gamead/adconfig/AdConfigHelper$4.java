/*
 * Runnable that adds the stored observer to the shared net-state LiveData with observeForever;
 * registerNetStateObserver posts it to the main thread, as LiveData requires.
 */
package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class AdConfigHelper$4 implements Runnable {
    final Observer val$netStateObserver;

    AdConfigHelper$4(Observer observer) {
        val$netStateObserver = observer;
    }

    @Override
    public void run() {
        NetStateSync.getNetStateLiveData().observeForever(val$netStateObserver);
    }
}
