package com.transsion.game.analytics;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game SDKs' analytics channel. It records every event it is handed (a copy of the bundle)
 * and logs it under the tag "GameAnalytics"; nothing is sent anywhere. Events tracked before
 * initTrack are kept as well. Readers (the host, tests) look at {@link #getEvents()} or add an
 * {@link EventListener}.
 */
public final class GameAnalytics {
    private static final String TAG = "GameAnalytics";
    private static final List<Bundle> events = new CopyOnWriteArrayList<>();
    private static final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile Builder config;

    /** Told of every tracked event, on the thread that tracked it. */
    public interface EventListener {
        void onEvent(Bundle event);
    }

    private GameAnalytics() {
    }

    public static void initTrack(Builder builder) {
        config = builder;
        Log.i(TAG, "Init analytics, test = " + builder.test + ", athena = " + AnalyticsConfig.enableAthena);
    }

    public static void tracker(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Bundle event = new Bundle(bundle);
        events.add(event);
        if (config == null || config.test) {
            Log.d(TAG, "track " + event);
        }
        for (EventListener l : listeners) {
            l.onEvent(event);
        }
    }

    /** A plugin's own event: target "code" with its extra data and the token it was sent with. */
    public static void tracker(String code, String extra, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("target", code);
        bundle.putString("extra", extra);
        bundle.putString("token", token);
        tracker(bundle);
    }

    public static List<Bundle> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public static void clearEvents() {
        events.clear();
    }

    public static void addEventListener(EventListener l) {
        listeners.add(l);
    }

    public static void removeEventListener(EventListener l) {
        listeners.remove(l);
    }

    public static final class Builder {
        final Application application;
        boolean test;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setTest(boolean test) {
            this.test = test;
            return this;
        }
    }
}
