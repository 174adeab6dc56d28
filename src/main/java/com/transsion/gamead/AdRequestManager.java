package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdExecutor;
import com.transsion.gamead.proguard.AdLogger;

/**
 * The ad request manager: runs the user's ad commands on the main thread, checks that a request may
 * go on (init done, ad switch on, a usable context, main thread) and keeps the listener of the
 * interstitial that the SDK reloads by itself.
 */
public final class AdRequestManager {
    public static AdRequestManager instance;
    /** The listener of the last user interstitial load; automatic reloads report to it. */
    public GameAdLoadListener interstitialListener;

    public AdRequestManager() {
    }

    public static synchronized AdRequestManager getInstance() {
        if (instance == null) {
            instance = new AdRequestManager();
        }
        return instance;
    }

    /** Native ads need the host's master switch and the server's ad switch. */
    public static boolean isNativeEnabled() {
        return GameAdHolder.instance.totalSwitch && AdConfigHelper.getAdSwitch();
    }

    /** Runs the command on the main thread (at once when already there). */
    public void execute(AdCommand command) {
        AdExecutor.execute(() -> command.run(this));
    }

    /**
     * Checks, in order: init done (-10), ad switch (-40), context (-30, also for a finishing
     * Activity), main thread (-20). The request (userLoad / userShow) and each failure
     * (loadFailed / showFailed with its code) are tracked; a failure goes to the load listener for a
     * load (userReqType 1) and to the show listener for a show (2). adType: 2 reward, 4 reward
     * interstitial.
     */
    public static boolean checkPrerequisites(Context context, GameAdShowListener showListener, GameAdLoadListener loadListener, int adType, int userReqType) {
        if (!AdInitializer.isInitialized()) {
            AdLogger.error("GAD_Ad", "Please wait to sdk init.");
            return fail(showListener, loadListener, adType, userReqType, -10, "Wait to sdk init completed.");
        }
        track(adType, userReqType == 1 ? "userLoad" : "userShow", null);
        if (!(GameAdHolder.instance.totalSwitch && AdConfigHelper.getAdSwitch())) {
            AdLogger.error("GAD_Ad", "Ad switch was closed.");
            return fail(showListener, loadListener, adType, userReqType, -40, "Ad switch was closed.");
        }
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            AdLogger.error("GAD_Ad", "Context is null or activity is finish.");
            return fail(showListener, loadListener, adType, userReqType, -30, "Param must be not null.");
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            AdLogger.error("GAD_Ad", "You must call it in main thread.");
            return fail(showListener, loadListener, adType, userReqType, -20, "Must be called on the main UI thread!");
        }
        return true;
    }

    private static boolean fail(GameAdShowListener showListener, GameAdLoadListener loadListener, int adType, int userReqType, int code, String msg) {
        track(adType, userReqType == 1 ? "loadFailed" : "showFailed", code);
        if (userReqType == 1 && loadListener != null) {
            loadListener.onAdFailedToLoad(code, msg);
        } else if (userReqType == 2 && showListener != null) {
            showListener.onShowFailed(code, msg);
        }
        return false;
    }

    private static void track(int adType, String action, Integer code) {
        Bundle bundle = new Bundle();
        bundle.putString("target", adType == 4 ? "rewardInterstitial" : "reward");
        bundle.putString("action", action);
        if (code != null) {
            bundle.putInt("code", code);
        }
        GameAnalytics.tracker(bundle);
    }
}
