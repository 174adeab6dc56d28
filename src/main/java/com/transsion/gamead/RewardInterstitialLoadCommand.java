/*
 * Loads the reward interstitial ad as a command. After AdRequestManager.checkPrerequisites passes,
 * it gets the implementation from AdImplFactory and takes one of three paths. A load already
 * running is tracked as failure -50. A loaded ad is tracked as cached and reported to the
 * listener. Otherwise the implementation's retry state is reset, a connectivity receiver is
 * registered once and a new load starts. A source without this ad type reports -5.
 */
package com.transsion.gamead;

import android.content.Context;
import android.content.IntentFilter;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.RewardInterstitialAdImpl;
import com.transsion.gamead.proguard.AdImplFactory;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AdmobRewardInterstitialAd;
import com.transsion.gamead.proguard.RewardInterstitialAdApi;
import com.transsion.gamead.proguard.ConnectivityReceiver;

public final class RewardInterstitialLoadCommand implements AdCommand {
    public final Context context;
    public final GameAdLoadListener loadListener;

    public RewardInterstitialLoadCommand(Context context, GameAdLoadListener loadListener) {
        this.context = context;
        this.loadListener = loadListener;
    }

    @Override
    public final void run(AdRequestManager manager) {
        AdLogger.debug("GAD_RewardInterstitial", "User request to load reward interstitial.");
        // Passes 4 and 1 here, where the show command passes 4 and 2.
        if (AdRequestManager.checkPrerequisites(context, null, loadListener, 4, 1)) {
            RewardInterstitialAdApi rewardInterstitialAd = AdImplFactory.instance.getRewardInterstitial();
            if (rewardInterstitialAd != null) {
                RewardInterstitialAdImpl impl = (RewardInterstitialAdImpl) rewardInterstitialAd;
                if (impl.loading) {
                    AdLogger.warn("GAD_RewardInterstitial", "Reward interstitial ad is loading,please wait for result.");
                    // Only the analytics event is sent on this path; the listener is not called.
                    GameAnalytics.tracker(impl.tracker.loadFailed(-50).params);
                } else if (impl.isLoaded()) {
                    GameAnalytics.tracker(impl.tracker.loadedCached().params);
                    if (loadListener != null) {
                        AdLogger.debug("GAD_RewardInterstitial", "Reward interstitial ad had load.");
                        loadListener.onAdLoaded();
                    }
                } else {
                    // A null token removes every pending message and callback on the impl's
                    // handler, so nothing queued by an earlier attempt runs during this fresh
                    // load.
                    impl.handler.removeCallbacksAndMessages(null);
                    impl.retryCount = 0;
                    impl.failCount = 0;
                    impl.stopped = false;
                    // Must be set before the receiver block, because that block registers through
                    // impl.context.
                    impl.context = context;
                    ((AdmobRewardInterstitialAd) impl).loadListener = loadListener;
                    // Listen for connectivity changes so loading can resume when the network returns.
                    if (impl.networkReceiver == null) {
                        // Registered on the application context and only once per impl, because
                        // the null check stops later loads from adding a second receiver.
                        impl.networkReceiver = new ConnectivityReceiver(impl);
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                        filter.addAction("android.net.wifi.STATE_CHANGE");
                        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                        impl.context.getApplicationContext().registerReceiver(impl.networkReceiver, filter);
                    }
                    impl.reloadCount = 0;
                    impl.startLoad();
                }
            } else {
                AdLogger.error("GAD_RewardInterstitial", "This ad is not support in this source.");
                if (loadListener != null) {
                    loadListener.onAdFailedToLoad(-5, "This ad is not support in this source.");
                }
            }
        }
    }
}
