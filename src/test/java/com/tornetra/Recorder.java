/*
 * Collects ad events as strings so that a test can compare their order with one assertEquals on
 * events.toString(). It serves in two ways: as an AdEventListener on a single adapter, and,
 * through listener(), as the mediation's TAdditionalListener. Both write into the same list
 * through the synchronized add. await is what moves Robolectric's main looper, so callbacks posted
 * there run only while a test waits in await or load, or idles the looper itself.
 */
package com.tornetra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tornetra.common.base.BaseAd;
import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.AdEventListener;
import com.tornetra.common.interfacz.TAdditionalListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Records an adapter's (or, as listener(), the mediation's) events as "name[:value]" strings. */
public class Recorder implements AdEventListener {
    /**
     * Written only through add; tests read it after await has returned.
     */
    public final List<String> events = new ArrayList<>();

    /**
     * Synchronized with the scan in await, since SDK callbacks can add from other threads while
     * the list is being checked.
     */
    public synchronized void add(String e) {
        events.add(e);
    }

    /** Loads the adapter into a new recorder and asserts that an event starting with the text comes within ms. */
    public static Recorder load(BaseAd ad, String until, long ms) throws InterruptedException {
        Recorder r = new Recorder();
        // The listener is set before loadAd so that no early callback is missed.
        ad.setAdEventListener(r);
        ad.loadAd();
        assertTrue(r.await(until, ms));
        return r;
    }

    /** Runs the main looper (its clock 100 ms a step) until an event starts with the text, at most ms of real time. */
    public boolean await(String text, long ms) throws InterruptedException {
        // The limit is real time, while each step moves the looper clock 100 ms and sleeps at
        // least 20 ms, so looper time can run ahead: 5000 ms allows at most 250 steps, up to 25 s
        // of looper time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            synchronized (this) {
                for (String e : events) {
                    // Matching by prefix lets "loaded" match "loaded:5" and "cloud:" match any
                    // cloud code.
                    if (e.startsWith(text)) {
                        return true;
                    }
                }
            }
            // The sleep gives callbacks on other threads time to post or add before the next step.
            Thread.sleep(20);
        }
        // Returns false rather than throwing, so callers wrap it in assertTrue.
        return false;
    }

    @Override public void onLoaded(BaseAd ad) { add("loaded"); }
    @Override public void onLoadFailed(BaseAd ad, TAdErrorCode e) { add("failed:" + e.getErrorCode()); }
    @Override public void onTriggerShow(BaseAd ad, TAdNativeInfo info) { add("triggerShow"); }
    @Override public void onImpression(BaseAd ad, TAdNativeInfo info) { add("impression"); }
    @Override public void onShowError(BaseAd ad, TAdErrorCode e) { add("showError:" + e.getErrorCode()); }
    /**
     * Only micros and currency are recorded; precision is dropped.
     */
    @Override public void onPaid(BaseAd ad, long micros, String currency, int precision) { add("paid:" + micros + currency); }
    @Override public void onClicked(BaseAd ad, TAdNativeInfo info) { add("click"); }
    @Override public void onReward(BaseAd ad) { add("reward"); }
    @Override public void onClosed(BaseAd ad) { add("closed"); }

    /** The mediation's outer listener, recording into this recorder (load events carry the source). */
    public TAdditionalListener listener() {
        return new TAdditionalListener() {
            @Override public void onTrigger(AdditionalInfo i) { add("trigger"); }
            @Override public void onLoadSuccess(AdditionalInfo i) { add("loaded:" + i.getSource()); }
            @Override public void onLoadFailure(TAdErrorCode e, AdditionalInfo i) { add("failed:" + e.getErrorCode()); }
            @Override public void onTriggerShow(AdditionalInfo i) { add("triggerShow"); }
            @Override public void onShow(TAdNativeInfo n, AdditionalInfo i) { add("impression:" + i.getSource()); }
            // The mediation's showed callback is recorded as paid with the price.
            @Override public void onShowed(AdditionalInfo i) { add("paid:" + i.getPrice()); }
            @Override public void onShowError(TAdErrorCode e, AdditionalInfo i) { add("showError:" + e.getErrorCode()); }
            @Override public void onClick(TAdNativeInfo n, AdditionalInfo i) { add("click"); }
            @Override public void onRewarded(AdditionalInfo i) { add("reward"); }
            // The close carries its type, so the mediation records "closed:0" where the adapter
            // form is just "closed".
            @Override public void onClosed(int type) { add("closed:" + type); }
        };
    }
}
