package com.transsion.gamead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.util.EncryptSP;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Shared steps of the banner and app-open tests: init on a source, a game Activity, recorded callbacks. */
final class AdTestHelper implements GameAdBannerListener, OnOpenAppLoadListener, OnOpenAppShowListener {
    final List<String> calls = new ArrayList<>();

    /** Inits with a stored server config naming the ad source (banner refresh 30 s); returns a game Activity. */
    static Activity start(int source) throws InterruptedException {
        init(source, new InitHelper());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Inits (test env) with a stored server config naming the ad source; the helper hears every init state. */
    static void init(int source, InitHelper h) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = new File("missing").getPath();
        EncryptSP.init(app);
        EncryptSP.putString("sp.key.adconfig", "{\"sourceType\":" + source
                + ",\"adSource\":\"{\\\"channel\\\":[]}\",\"outOpen\":1,\"loadOpen\":1,\"adRefresh\":30}");
        h.listen();
        AdInitializer.init(new AdInitializer.Builder(app).setEnv("test").setDebuggable(true));
        h.awaitFinal();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many analytics events of the target have the action. */
    static int count(String target, String action) {
        int n = 0;
        for (Bundle b : GameAnalytics.getEvents()) {
            n += Objects.equals(target, b.getString("target")) && action.equals(b.getString("action")) ? 1 : 0;
        }
        return n;
    }

    /** The last analytics event of the target with the action. */
    static Bundle last(String target, String action) {
        Bundle last = null;
        for (Bundle b : GameAnalytics.getEvents()) {
            last = target.equals(b.getString("target")) && action.equals(b.getString("action")) ? b : last;
        }
        return last;
    }

    @Override public void onAdLoaded() { calls.add("loaded"); }
    @Override public void onAdFailedToLoad(int code, String message) { calls.add("failed " + code); }
    @Override public void onAdOpened() { calls.add("opened"); }
    @Override public void onAdImpression() { calls.add("impression"); }
    @Override public void onAdClosed() { calls.add("closed"); }
    @Override public void onAdError(int code, String message) { calls.add("error " + code); }
    @Override public void onAdShowed() { calls.add("showed"); }
    @Override public void onAdClicked() { calls.add("clicked"); }
    @Override public void onAdDismissed() { calls.add("dismissed"); }
}
