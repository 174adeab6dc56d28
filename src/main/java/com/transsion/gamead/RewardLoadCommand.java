/*
 * Loads the reward ad as a command after AdRequestManager.checkPrerequisites passes with 2 and 1.
 * A load in progress is tracked as -50. A loaded ad is tracked as cached and reported to the
 * listener. Otherwise the implementation's retry state is reset, a connectivity receiver is
 * registered once and a new load starts.
 */
package com.transsion.gamead;

import android.content.Context;
import android.content.IntentFilter;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.RewardAdImpl;
import com.transsion.gamead.proguard.AdImplFactory;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.RewardAdApi;
import com.transsion.gamead.proguard.ConnectivityReceiver;

public final class RewardLoadCommand implements AdCommand {
    public final Context context;
    public final GameAdLoadListener loadListener;

    public RewardLoadCommand(Context context, GameAdLoadListener loadListener) {
        this.context = context;
        this.loadListener = loadListener;
    }

    @Override
    public final void run(AdRequestManager manager) {
        AdLogger.debug("GAD_Reward", "User request to load reward.");
        if (AdRequestManager.checkPrerequisites(context, null, loadListener, 2, 1)) {
            RewardAdApi rewardAd = AdImplFactory.instance.getReward();
            if (rewardAd != null) {
                RewardAdImpl impl = (RewardAdImpl) rewardAd;
                if (impl.loading) {
                    AdLogger.warn("GAD_Reward", "Reward ad is loading,please wait for result.");
                    // Only the analytics event is sent on this path; the listener is not called.
                    GameAnalytics.tracker(impl.tracker.loadFailed(-50).params);
                } else if (impl.isLoaded()) {
                    GameAnalytics.tracker(impl.tracker.loadedCached().params);
                    if (loadListener != null) {
                        AdLogger.debug("GAD_Reward", "Reward ad had load.");
                        loadListener.onAdLoaded();
                    }
                } else {
                    // A null token clears every pending message and callback on the impl's
                    // handler, so work queued by an earlier attempt does not run during the fresh
                    // load.
                    impl.handler.removeCallbacksAndMessages(null);
                    // The counters and the stopped flag are cleared so the new load begins from
                    // zero retries.
                    impl.retryCount = 0;
                    impl.failCount = 0;
                    impl.stopped = false;
                    // Set before the receiver block, because that block registers through
                    // impl.context.
                    impl.context = context;
                    impl.setLoadListener(loadListener);
                    // Listen for connectivity changes so loading can resume when the network returns.
                    if (impl.networkReceiver == null) {
                        // The null check keeps this to one registration per impl, made on the
                        // application context.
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
            }
        }
    }
}
