package com.tornetra.common.base;

import android.content.Context;

import com.tornetra.common.bean.Network;

/**
 * A splash (app-open) adapter: a full-screen ad shown at start.
 */
public abstract class BaseSplash extends BaseInterstitial {
    public BaseSplash(Context context, Network network) {
        super(context, network);
    }
}
