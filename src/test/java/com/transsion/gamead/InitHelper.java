package com.transsion.gamead;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.transsion.game.analytics.GameAnalytics;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the init tests: collect init states, wait for a final one, find events. */
final class InitHelper {
    final List<Integer> states = new ArrayList<>();

    /** Registers the listener; it is told the current state at once (after the looper idles). */
    void listen() {
        AdInitializer.setInitListener(states::add);
    }

    /** Idles the main looper until the listener heard 200 or 400 (background work runs meanwhile). */
    void awaitFinal() throws InterruptedException {
        for (int i = 0; i < 200 && !states.contains(200) && !states.contains(400); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bundle event(String action) {
        for (Bundle b : GameAnalytics.getEvents()) {
            if (action.equals(b.getString("action"))) {
                return b;
            }
        }
        return null;
    }
}
