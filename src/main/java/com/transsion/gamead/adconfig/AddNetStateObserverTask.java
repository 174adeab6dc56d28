/*
 * Runnable that adds the stored observer to the shared net-state LiveData with observeForever;
 * registerNetStateObserver posts it to the main thread, as LiveData requires.
 */
package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class AddNetStateObserverTask implements Runnable {
    final Observer observer;

    AddNetStateObserverTask(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        NetStateSync.getNetStateLiveData().observeForever(observer);
    }
}
