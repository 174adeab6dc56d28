/*
 * Turns game-core tracker callbacks into analytics bundles with target gamecore, one bundle per
 * callback. The reported value goes under value, and the mcc result's outcome goes under success.
 */
package com.transsion.gamead.proguard;

import android.os.Bundle;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.track.TrackerAccount;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.track.TrackerMcc;

/**
 * Observer of the game-core trackers (registered through TrackerHelper by init): turns the channel,
 * account and mcc reports into analytics events with target "gamecore".
 */
public class TrackerObserver implements TrackerChannel, TrackerAccount, TrackerMcc {
    @Override
    public void onChannel(String channel) {
        track("channel", channel);
    }

    @Override
    public void onAccount(String account) {
        track("account", account);
    }

    @Override
    public void mccStart() {
        // mccStart carries no value, so its bundle holds only target and action.
        track("mccStart", null);
    }

    @Override
    public void mccResult(boolean success, String mcc) {
        // The mcc result reuses the common bundle, so success sits beside target, action and the
        // mcc value.
        Bundle bundle = event("mccResult", mcc);
        bundle.putBoolean("success", success);
        GameAnalytics.tracker(bundle);
    }

    private static void track(String action, String value) {
        GameAnalytics.tracker(event(action, value));
    }

    private static Bundle event(String action, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("target", "gamecore");
        bundle.putString("action", action);
        // A null value is left out, so the value key is absent from the bundle.
        if (value != null) {
            bundle.putString("value", value);
        }
        return bundle;
    }
}
