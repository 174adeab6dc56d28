package com.transsion.gamead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.util.EncryptSP;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the ad-type tests: init with an ad source, idle the main looper, record callbacks. */
final class AdKit implements GameAdLoadListener, GameAdRewardShowListener {
    final List<String> log = new ArrayList<>();

    /** Inits the SDK with a stored server config that picks the source, no auto-retry; returns an activity. */
    static Activity start(int source) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getApplicationInfo().nativeLibraryDir = new File("missing").getPath();
        EncryptSP.init(activity.getApplication());
        EncryptSP.putString("sp.key.adconfig", "{\"sourceType\":" + source
                + ",\"adSource\":\"\",\"outOpen\":1,\"loadOpen\":1,\"adRefresh\":30}");
        InitHelper h = new InitHelper();
        h.listen();
        AdInitializer.init(new AdInitializer.Builder(activity.getApplication()).setEnv("test").autoRetry(false));
        h.awaitFinal();
        return activity;
    }

    /** The callbacks heard since the last call, once the main looper has run. */
    List<String> take() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> r = new ArrayList<>(log);
        log.clear();
        return r;
    }

    /** The last analytics event of the target with the action. */
    static Bundle event(String target, String action) {
        Bundle found = null;
        for (Bundle b : GameAnalytics.getEvents()) {
            if (target.equals(b.getString("target")) && action.equals(b.getString("action"))) {
                found = b;
            }
        }
        return found;
    }

    @Override public void onAdLoaded() { log.add("loaded"); }
    @Override public void onAdFailedToLoad(int code, String msg) { log.add("failed " + code); }
    @Override public void onShow() { log.add("show"); }
    @Override public void onClick() { log.add("click"); }
    @Override public void onClose() { log.add("close"); }
    @Override public void onShowFailed(int code, String msg) { log.add("showFailed " + code); }
    @Override public void onAdImpression() { log.add("impression"); }
    @Override public void onUserEarnedReward(GameRewardItem item) {
        log.add(item == GameRewardItem.DEFAULT_REWARD ? "reward" : "other reward");
    }
}
