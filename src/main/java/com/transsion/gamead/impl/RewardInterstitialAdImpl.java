package com.transsion.gamead.impl;

import com.transsion.gamead.proguard.RewardInterstitialAdApi;
import com.transsion.gamead.proguard.RewardInterstitialParams;

/** Base of a reward interstitial: the shared engine state and the unit's events (tracker). */
public abstract class RewardInterstitialAdImpl extends GameAdEngine implements RewardInterstitialAdApi {
    public final RewardInterstitialParams tracker = new RewardInterstitialParams();
}
