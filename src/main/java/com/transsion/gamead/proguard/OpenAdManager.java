/*
 * Wraps a TopOn splash ad as the app-open ad behind BaseOpenAd. load creates a fresh ATSplashAd
 * whose TopOnSplashAdListener carries the scene and reports the results back here. show puts a
 * ready ad into a full-screen FrameLayout added to the activity, and destroy drops the ad. Each
 * path records an event through the inherited openTracker, and failures use the negative codes
 * named in their messages.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.OpenAppAdManager;
import com.transsion.gamead.impl.BaseOpenAd;

import java.util.HashMap;

public final class OpenAdManager extends BaseOpenAd {

    public ATSplashAd splashAd;

    public OpenAdManager(String unitId) {
        super(unitId);
    }

    @Override
    public final void destroy() {
        // Clearing splashAd makes isLoaded return false and sends any later show to the -110 path
        // until load runs again.
        splashAd = null;
        if (loading) {
            AdLogger.debug("GAD_Open", "Cancel loading open ad by topOn.");
            GameAnalytics.tracker(openTracker.loadCanceled().params);
        }
        super.destroy();
        AdLogger.debug("GAD_Open",  "On open app ad was destroy by topOn.");
    }

    @Override
    public final boolean isLoaded() {
        return splashAd != null && splashAd.isAdReady();
    }

    @Override // com.transsion.gamead.impl.BaseOpenAd
    public final void show(Activity activity) {
        if (splashAd != null) {
            if (splashAd.isAdReady()) {
                // Every show adds a new container that covers the activity's content, using
                // MATCH_PARENT in both directions.
                FrameLayout adContainer = new FrameLayout(activity);
                activity.addContentView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                AdLogger.debug("GAD_Open", "Call show open ad by TopOn.");
                splashAd.show(activity, adContainer);
                GameAnalytics.tracker(openTracker.showCalled().params);
            } else {
                AdLogger.debug("GAD_Open", "The app open ad is not ready yet.");
                // An ad that was created but is not ready is reported with -100 and recorded as
                // rejected, and nothing is added to the activity.
                BaseOpenAd.notifyShowFailed(-100, "The app open ad is not ready yet.");
                GameAnalytics.tracker(openTracker.showRejected(-100).params);
            }
        } else {
            AdLogger.debug("GAD_Open", "You should call load function first by topOn.");
            BaseOpenAd.notifyShowFailed(-110, "You should call load function first.");
            GameAnalytics.tracker(openTracker.showRejected(-110).params);
        }
    }

    @Override
    public final void load(int scene) {
        // Checks run in this order: a load in progress is rejected with -50; a ready, unused ad is
        // reported as loaded again without a new request; and a missing context fails with -30 and
        // tears the manager down.
        if (loading) {
            AdLogger.warn("GAD_Open", "The open ad is loading,please wait for result by topOn .");
            GameAnalytics.tracker(openTracker.loadRejected(-50).params);
            return;
        }
        if (splashAd != null && splashAd.isAdReady()) {
            AdLogger.debug("GAD_Open", "There is an unused ad or one is already loading by topOn.");
            BaseOpenAd.notifyLoaded();
            GameAnalytics.tracker(openTracker.adAlreadyLoaded().params);
            return;
        }
        if (context == null) {
            GameAnalytics.tracker(openTracker.loadRejected(-30).params);
            loading = false;
            OpenAppAdManager.getInstance().notifyError(-30, "Can not get context,maybe open app ad is on destroy by topOn.");
            AdLogger.error("GAD_Open", "Can not get context,maybe open app ad is on destroy by topOn.");
            destroy();
            return;
        }
        loading = true;
        AdLogger.debug("GAD_Open", "Create topon open ad, the ad unit = " + adUnitId);
        // Each load builds a new ATSplashAd that replaces any previous unready one, and the
        // listener keeps the scene for its result events.
        this.splashAd = new ATSplashAd(context, adUnitId, new TopOnSplashAdListener(this, scene), 5000);
        HashMap<String, Object> extra = new HashMap<>();
        this.splashAd.setLocalExtra(extra);
        AdLogger.debug("GAD_Open", "Call load open ad by topOn, the ad unit = " + adUnitId);
        GameAnalytics.tracker(openTracker.loadStarted(scene).params);
        this.splashAd.loadAd();
    }
}
