package com.transsion.gamead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.transsion.gamead.impl.ps.PsAdProvider;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.ps.PsProvider;

/** Shared steps of the offline (PS) interstitial tests: an offline init and one listener for all calls. */
final class PsKit implements GameAdLoadListener, GameAdShowListener {
    static final String PLAN = "test_app_key_7"; // plan ids of this app start with its app key
    final List<String> heard = new CopyOnWriteArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();

    /** Offline, with the offline ad enabled by the stored ad config: init to 200. */
    void init() throws Exception {
        app.getSharedPreferences("GameAdConfig", Context.MODE_PRIVATE).edit().putBoolean("offline_ad_enable", true).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.getApplicationInfo().nativeLibraryDir = "missing"; // no game engine's libraries
        InitHelper h = new InitHelper();
        h.listen();
        AdInitializer.init(app, "test", true);
        h.awaitFinal();
        if (!h.states.contains(200)) {
            throw new AssertionError("init " + h.states);
        }
        await(() -> PsAdProvider.connectState != -1); // the PS probe (PsVersionProbe) has set connectState
    }

    /** Idles the main looper until the condition holds (background threads run meanwhile). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the n-th callback and returns it. */
    String heard(int n) throws InterruptedException {
        await(() -> heard.size() >= n);
        return heard.size() >= n ? heard.get(n - 1) : "nothing";
    }

    /** The phases of the PS app's statistic rows so far, in order (e.g. [10, 11, 1, 3]). */
    static List<String> phases(PsProvider ps) throws Exception {
        List<String> phases = new ArrayList<>();
        for (ContentValues row : ps.statistics) {
            phases.add(new JSONObject(row.getAsString("data")).getString("phase"));
        }
        return phases;
    }

    static JSONObject ad(Integer openType) throws Exception {
        return new JSONObject().put("planId", PLAN).put("appName", "Star Farm").put("appDesc", "Grow a farm")
                .put("button", "Get").put("openType", openType).put("link", "https://example.org/star");
    }

    @Override public void onAdLoaded() { heard.add("loaded"); }
    @Override public void onAdFailedToLoad(int code, String message) { heard.add("failed " + code); }
    @Override public void onShow() { heard.add("show"); }
    @Override public void onClick() { heard.add("click"); }
    @Override public void onClose() { heard.add("close"); }
    @Override public void onShowFailed(int code, String message) { heard.add("showFailed " + code); }
    @Override public void onAdImpression() { heard.add("impression"); }
}
