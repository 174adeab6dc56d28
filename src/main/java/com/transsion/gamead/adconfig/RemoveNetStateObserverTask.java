/*
 * Runnable that detaches the stored observer from the shared net-state LiveData;
 * removeNetStateObserver posts it to the main thread, where LiveData observer changes must happen.
 */
package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class RemoveNetStateObserverTask implements Runnable {
    final Observer observer;

    RemoveNetStateObserverTask(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        NetStateSync.getNetStateLiveData().removeObserver(observer);
    }
}
