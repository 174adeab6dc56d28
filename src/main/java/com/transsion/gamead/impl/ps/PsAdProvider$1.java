/*
 * Runnable that loadAd posts when an ad is already loaded; it only calls onAdLoaded on the
 * captured listener, which loadAd has checked is not null.
 */
package com.transsion.gamead.impl.ps;

import com.transsion.gamead.GameAdLoadListener;

class PsAdProvider$1 implements Runnable {
    final PsAdProvider this$0;
    final GameAdLoadListener val$listener;

    PsAdProvider$1(PsAdProvider psadprovider, GameAdLoadListener gameadloadlistener) {
        this$0 = psadprovider;
        val$listener = gameadloadlistener;
    }

    @Override
    public void run() {
        val$listener.onAdLoaded();
    }
}
