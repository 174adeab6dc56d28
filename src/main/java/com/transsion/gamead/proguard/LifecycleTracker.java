package com.transsion.gamead.proguard;

import com.transsion.gamead.floatball.FloatBallManager;
import com.transsion.gamead.view.webview.H5WebView;

import java.util.ArrayList;

/**
 * State of the float ball and its H5 panel for the app: the ball, the panel's WebView once a
 * config opened it, whether its page finished loading, and the page calls that wait for that load.
 */
public final class LifecycleTracker {
    public final FloatBallManager floatBall = new FloatBallManager();
    public H5WebView webView;
    public volatile boolean pageLoaded;
    public final PageProvider pageProvider = new PageProvider();

    /** JavaScript calls for the panel queued before its page finished loading. */
    public static final class PageProvider {
        private final ArrayList<String> pages = new ArrayList<>();

        public synchronized void add(String script) {
            pages.add(script);
        }

        /** Takes every queued call; the queue is empty afterwards. */
        public synchronized ArrayList<String> getPages() {
            ArrayList<String> out = new ArrayList<>(pages);
            pages.clear();
            return out;
        }
    }
}
