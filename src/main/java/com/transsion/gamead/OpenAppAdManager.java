/*
 * Keeps a single open-app ad manager with its listeners and an implementation chosen once from the
 * configured ad source. Before a load or show, checkPrerequisites runs gates in a fixed order: SDK
 * init, ad switch, unit id and implementation, context, finishing Activity, then main thread. It
 * stops at the first failure and reports a negative code. trackResult sends the analytics for each
 * step. Failures up to the unit id reach loadListener through notifyError, and later ones go to
 * the listener passed in.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BaseOpenAd;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AdmobOpenAppAd;
import com.transsion.gamead.proguard.HsOpenAppAd;
import com.transsion.gamead.proguard.OpenAdManager;
import com.transsion.gamead.proguard.TrackingBundle;

public final class OpenAppAdManager {
    public OnOpenAppLoadListener loadListener;
    public OnOpenAppShowListener showListener;
    public static OpenAppAdManager instance;
    public BaseOpenAd impl;

    public static OpenAppAdManager getInstance() {
        if (instance == null) {
            instance = new OpenAppAdManager();
        }
        return instance;
    }

    /**
     * userReqType 1 means a load and 2 means a show, as trackResult reads it; the method returns
     * true only when every gate passes.
     */
    public final boolean checkPrerequisites(Context context, OnOpenAppErrorListener listener, int userReqType) {
        // This check runs before any tracking, so an uninitialized SDK produces no analytics
        // event.
        if (!AdInitializer.isInitialized()) {
            AdLogger.error("GAD_Open", "Please wait to sdk init.");
            notifyError(-10, "Wait to sdk init completed.");
            return false;
        }

        TrackingBundle bundle = new TrackingBundle();
        // Records the user's load or show action even if a later gate fails; -1 marks the action
        // itself rather than a failure.
        trackResult(bundle, userReqType, -1);

        // Both the holder's total switch and the configured switch must be on, and either one off
        // gives -40.
        boolean adSwitch = GameAdHolder.instance.totalSwitch && AdConfigHelper.getAdSwitch();
        if (!adSwitch) {
            final String desc = "Ad switch was closed.";
            AdLogger.error("GAD_Open", desc);
            notifyError(-40, desc);

            trackResult(bundle, userReqType, -40);
            return false;
        }

        // The implementation is built on the first call only and reused afterwards, so a later
        // change of source does not replace it.
        if (impl == null) {
            String unitId = AdUnitConfig.getOpenAppUnitId();

            // Whitespace-only ids count as missing; for example "  " trims to length 0 and fails
            // with -80.
            if (unitId == null || unitId.trim().length() == 0) {
                notifyError(-80, "Ad unit id is not set.");
                AdLogger.warn("GAD_Open", "Open ad unit is not set, please check.");

                trackResult(bundle, userReqType, -80);
                return false;
            }

            // Source 1 builds HsOpenAppAd, 2 builds AdmobOpenAppAd and 3 builds OpenAdManager; any
            // other value returns false with no listener call and no tracking.
            int source = AdConfigHelper.getAdSource();
            if (source == 1) {
                impl = new HsOpenAppAd(unitId);
                AdLogger.debug("GAD_Open", "Create openApp ad impl by hs.");
            } else if (source == 2) {
                impl = new AdmobOpenAppAd(unitId);
                AdLogger.debug("GAD_Open", "Create openApp ad impl by admob.");
            } else if (source == 3) {
                impl = new OpenAdManager(unitId);
                AdLogger.debug("GAD_Open", "Create openApp ad impl by topOn.");
            } else {
                return false;
            }
        }

        TrackingBundle errorBundle = new TrackingBundle();
        if (impl == null) {
            final String desc = "Can not get openApp impl object.";
            AdLogger.error("GAD_Open", desc);
            if (listener != null) {
                listener.onAdError(-70, desc);
            }

            trackResult(errorBundle, userReqType, -70);
            return false;
        }
        if (context == null) {
            final String desc = "Param must be not null.";
            AdLogger.error("GAD_Open", desc);
            if (listener != null) {
                listener.onAdError(-30, desc);
            }

            trackResult(errorBundle, userReqType, -30);
            return false;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                AdLogger.error("GAD_Open", "Activity is finish.");
                if (listener != null) {
                    listener.onAdError(-30, "Param must be not null.");
                }

                trackResult(errorBundle, userReqType, -30);
                return false;
            }
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            AdLogger.error("GAD_Open", "You must call it in main thread.");
            if (listener != null) {
                listener.onAdError(-20, "Must be called on the main UI thread!");
            }

            trackResult(errorBundle, userReqType, -20);
            return false;
        }

        return true;
    }

    /**
     * Code -1 sends the action event. Any other code sends loadFailed for type 1 or showFailed for
     * type 2; for example (bundle, 2, -40) sends showFailed(-40). Other types send nothing.
     */
    public static void trackResult(TrackingBundle bundle, int userReqType,
                                   final int responseCode) {

        if (responseCode == -1) {
            if (userReqType == 1) {
                // Removes result, code, msg, adSourceId and hsInfo, so the load action is sent
                // with none of those keys, whatever the bundle already holds.
                bundle.params.putString("action", "userLoad");
                bundle.params.remove("result");
                bundle.params.remove("code");
                bundle.params.remove("msg");
                bundle.params.remove("adSourceId");
                bundle.params.remove("hsInfo");
                GameAnalytics.tracker(bundle.params);
            }

            if (userReqType == 2) {
                GameAnalytics.tracker(bundle.userShow().params);
            }

            return;
        }

        if (userReqType == 1) {
            GameAnalytics.tracker(bundle.loadFailed(responseCode).params);
        }

        if (userReqType == 2) {
            GameAnalytics.tracker(bundle.showFailed(responseCode).params);
        }
    }

    /**
     * Only loadListener is notified, and with none set the error is dropped.
     */
    public final void notifyError(int errorCode, String error) {
        if (loadListener != null) {
            loadListener.onAdError(errorCode, error);
        }
    }
}
