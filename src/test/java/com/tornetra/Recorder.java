package com.tornetra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.tornetra.common.base.BaseAd;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.AdEventListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Records an adapter's events as "name[:code]" strings; waits for them while running the main looper. */
public class Recorder implements AdEventListener {
    public final List<String> events = new ArrayList<>();
    public TAdErrorCode error;

    private synchronized void add(String e) {
        events.add(e);
    }

    /** Runs the main looper (real time and its clock) until an event contains the text, at most ms. */
    public boolean await(String text, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            synchronized (this) {
                for (String e : events) {
                    if (e.contains(text)) {
                        return true;
                    }
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Override public void onLoaded(BaseAd ad) { add("loaded"); }
    @Override public void onLoadFailed(BaseAd ad, TAdErrorCode e) { error = e; add("failed:" + e.getErrorCode()); }
    @Override public void onTriggerShow(BaseAd ad, TAdNativeInfo info) { add("triggerShow"); }
    @Override public void onImpression(BaseAd ad, TAdNativeInfo info) { add("impression"); }
    @Override public void onShowError(BaseAd ad, TAdErrorCode e) { add("showError:" + e.getErrorCode()); }
    @Override public void onPaid(BaseAd ad, long micros, String currency, int precision) { add("paid:" + micros + currency); }
    @Override public void onClicked(BaseAd ad, TAdNativeInfo info) { add("click"); }
    @Override public void onReward(BaseAd ad) { add("reward"); }
    @Override public void onClosed(BaseAd ad) { add("closed"); }
}
