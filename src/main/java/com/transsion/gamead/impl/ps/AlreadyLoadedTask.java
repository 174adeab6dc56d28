/*
 * Runnable that loadAd posts when an ad is already loaded; it only calls onAdLoaded on the
 * captured listener, which loadAd has checked is not null.
 */
package com.transsion.gamead.impl.ps;

import com.transsion.gamead.GameAdLoadListener;

class AlreadyLoadedTask implements Runnable {
    final PsAdProvider provider;
    final GameAdLoadListener listener;

    AlreadyLoadedTask(PsAdProvider provider, GameAdLoadListener listener) {
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAdLoaded();
    }
}
