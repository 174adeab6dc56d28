package com.tornetra.common.base;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.bean.Network;

/**
 * A rewarded video adapter: like the interstitial, plus the reward the user earns.
 */
public abstract class BaseVideo extends BaseAd {
    public BaseVideo(Context context, Network network) {
        super(context, network);
    }

    protected abstract void initVideo();

    protected abstract void onVideoStartLoad();

    protected abstract void onVideoShow(Activity activity);

    public abstract boolean isLoaded();

    @Override
    protected void startLoad() {
        initVideo();
        onVideoStartLoad();
    }

    public void show(Activity activity) {
        logTriggerShow(null);
        onVideoShow(activity);
    }

    /** The user earned the reward. */
    protected void onReward() {
        onRewarded();
    }
}
