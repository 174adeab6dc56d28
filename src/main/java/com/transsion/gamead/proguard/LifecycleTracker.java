package com.transsion.gamead.proguard;

import android.app.Activity;
import android.content.Context;

import com.transsion.gamead.floatball.FloatBallManager;
import com.transsion.gamead.floatball.FloatBallSubview;
import com.transsion.gamead.view.webview.H5WebView;

import java.util.ArrayList;

/**
 * State of the float ball and its H5 panel for the app: the ball, the panel's WebView once a
 * config opened it, whether its page finished loading, and the page calls that wait for that load.
 * Once active (a config with float_open 1 arrived), the ball follows the resumed Activity and a
 * tap on it opens the panel.
 */
public final class LifecycleTracker {
    public final FloatBallManager floatBall = new FloatBallManager();
    public H5WebView webView;
    public volatile boolean pageLoaded;
    public volatile boolean active;
    public final PageProvider pageProvider = new PageProvider();
    public final FloatBallSubview panel = new FloatBallSubview();
    public final Callbacks callbacks = new Callbacks();
    private Activity current;

    public LifecycleTracker() {
        floatBall.listener = new FloatBallEventListener() {
            @Override
            public void onShown() {
                AdLogger.debug("GAD_Ball", "Float ball shown.");
            }

            @Override
            public void onDismiss() {
                AdLogger.debug("GAD_Ball", "Float ball dismissed.");
            }

            @Override
            public void onClick(Context context) {
                AnalyticsTracker.track("FloatBall", "click", "", "");
                if (current != null) {
                    panel.show(current, webView);
                }
            }
        };
    }

    /** The Activity events FloatBallActivityListener hands on. */
    public final class Callbacks {
        public void onCreated(Activity activity) {
        }

        public void onResumed(Activity activity) {
            current = activity;
            floatBall.showBall(activity);
        }

        public void onDestroyed(Activity activity) {
            if (activity == current) {
                panel.dismiss();
                floatBall.dismissBall();
                current = null;
            }
            floatBall.release(activity, current);
        }
    }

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
