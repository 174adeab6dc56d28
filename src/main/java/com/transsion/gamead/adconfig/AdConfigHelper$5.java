/*
 * Runnable that detaches the stored observer from the shared net-state LiveData;
 * removeNetStateObserver posts it to the main thread, where LiveData observer changes must happen.
 */
package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class AdConfigHelper$5 implements Runnable {
    final Observer val$observer;

    AdConfigHelper$5(Observer observer) {
        val$observer = observer;
    }

    @Override
    public void run() {
        NetStateSync.getNetStateLiveData().removeObserver(val$observer);
    }
}
