/*
 * Builds the fixture the native-ad tests share. The constructor gives seven views generated ids
 * inside one LinearLayout, describes them to a GameNativeAdViewBinder, stores a server ad config
 * naming the given ad source, and blocks until init reports its final state. The same object is
 * the load and show listener, so every callback lands in events as a short string that tests
 * compare in order. texts() reads the four text fields back after a show, and idle() drains the
 * main looper so that posted callbacks run before the asserts.
 */
package com.transsion.gamead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.gamecore.util.EncryptSP;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the native tests: init through a source, the app's ad layout (the binder's view form), the events heard. */
final class NativeKit implements GameAdLoadListener, GameAdShowListener {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback tags in arrival order, such as "loaded" or "failed -1"; only callbacks appended on
     * the test thread after idle() are certain to be here.
     */
    final List<String> events = new ArrayList<>();
    final TextView title = new TextView(app), desc = new TextView(app), cta = new TextView(app), adFrom = new TextView(app);
    final ImageView icon = new ImageView(app), choices = new ImageView(app);
    final FrameLayout media = new FrameLayout(app);
    final LinearLayout layout = new LinearLayout(app);
    final GameNativeAdView container = new GameNativeAdView(app);
    final GameNativeAdViewBinder binder;

    /**
     * Each view needs its id before the builder below is called, because the binder is described
     * by ids rather than by view references.
     */
    NativeKit(int source) throws InterruptedException {
        for (View v : new View[]{title, desc, cta, adFrom, icon, choices, media}) {
            v.setId(View.generateViewId());
            layout.addView(v);
        }
        binder = new GameNativeAdViewBinder.Builder(layout).titleId(title.getId()).descriptionId(desc.getId())
                .callToActionId(cta.getId()).sponsoredId(adFrom.getId()).iconId(icon.getId())
                .adChoicesView(choices.getId()).mediaId(media.getId()).build();
        // A library path that does not exist, so no game engine's libraries are found.
        app.getApplicationInfo().nativeLibraryDir = "missing";
        EncryptSP.init(app);
        // The config must be stored before init reads it; the empty channel list leaves the unit
        // ids to their defaults, and the nested adSource is a JSON string, hence the double
        // escaping.
        EncryptSP.putString("sp.key.adconfig", "{\"sourceType\":" + source
                + ",\"adSource\":\"{\\\"channel\\\":[]}\",\"outOpen\":1,\"loadOpen\":1,\"adRefresh\":30}");
        InitHelper h = new InitHelper();
        h.listen();
        // Retry is off, so awaitFinal returns after one pass of init rather than after retries.
        AdInitializer.init(new AdInitializer.Builder(app).setEnv("test").autoRetry(false));
        h.awaitFinal();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An empty field still keeps its separators, so a missing call to action reads "a|b||d".
     */
    String texts() {
        return title.getText() + "|" + desc.getText() + "|" + cta.getText() + "|" + adFrom.getText();
    }

    @Override public void onAdLoaded() { events.add("loaded"); }
    @Override public void onAdFailedToLoad(int code, String message) { events.add("failed " + code); }
    @Override public void onShow() { events.add("show"); }
    @Override public void onClick() { events.add("click"); }
    @Override public void onClose() { events.add("close"); }
    @Override public void onShowFailed(int code, String message) { events.add("showFailed " + code); }
    @Override public void onAdImpression() { events.add("impression"); }
}
