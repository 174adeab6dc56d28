/*
 * Applies a float-ball config result to the shared LifecycleTracker state. Only a FloatBallConfig
 * whose float_open is 1 has any effect. It sets the ball's red dot and makes sure the tracker
 * holds an H5WebView wired to the bridge and event listeners. It then marks the tracker active
 * with its page not yet loaded, shows the ball over any foreground activity and loads the config's
 * page URL.
 */
package com.transsion.gamead.proguard;

import android.content.Context;

import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.floatball.FloatBallBridgeListener;
import com.transsion.gamead.view.webview.H5WebView;
import com.transsion.gamecore.util.GameSDKUtils;

public final class FloatBallConfigHandler {

    public final LifecycleTracker tracker;
    public final int maxRetry;
    public final Context context;

    public FloatBallConfigHandler(LifecycleTracker lifecycleTracker, Context context) {
        maxRetry = 4;
        tracker = lifecycleTracker;
        this.context = context;
    }

    /**
     * Any other response type, including null, or a float_open other than 1 is only logged.
     */
    public void onConfigResult(Object response) {

        GameSDKUtils.LOG.d("FloatBall checkConfig result() -> config:" + response);

        AdLogger.debug("GAD_Ball", "Get the float ball config , messafe = " + response);

        if (response instanceof FloatBallConfig) {
            FloatBallConfig config = (FloatBallConfig) response;
            if (config.float_open == 1) {
                AdLogger.info("GAD_Ball", "Need to show float ball.");
                String url = config.activity;
                int redDot = config.float_red;
                GameSDKUtils.LOG.d("FloatBall initFloatBallWebView() -> loadUrl:" + url);
                AdLogger.debug("GAD_Ball", "Init float ball web view, url = " + url);
                tracker.floatBall.setRedDot(redDot);
                // The H5 view is created once and reused for later configs.
                if (tracker.webView == null) {
                    AdLogger.debug("GAD_Ball", "Create H5 View.");
                    (tracker.webView = new H5WebView(context)).addJsInterface();
                    tracker.webView.setCommonBridgeListener(new FloatBallBridgeListener(tracker));
                    tracker.webView.setEventListener(new FloatBallWebViewListener());
                } else {
                    AdLogger.error("GAD_Ball", "Can not get h5 web.");
                }
                // These flags are set before onResumed below, so that callback sees the ball
                // active and the page not yet loaded.
                tracker.pageLoaded = false;
                tracker.active = true;
                // The game's Activity resumed before the config came: the ball appears over it now.
                android.app.Activity shown = ActivityTracker.foregroundActivity == null ? null : ActivityTracker.foregroundActivity.get();
                if (shown != null) {
                    tracker.callbacks.onResumed(shown);
                }
                // The page loads on every accepted config, into either a new or a reused view.
                tracker.webView.loadUrl(url);
                AnalyticsTracker.track("FloatBallSubview", "Load", "", "");
                AdLogger.debug("GAD_Ball", "Load h5 url.");
            }
        }
    }
}
