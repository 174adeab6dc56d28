/*
 * Keeps ActivityTracker.foregroundActivity pointing, through a weak reference, at the resumed
 * activity, and clears it on pause. An activity whose class name starts with "com.google" is not
 * tracked. HisavanaSplashActivity is not tracked either when the tracker found that class. On
 * tracking an activity it checks the network. If the type is unknown and
 * NoNetDialog.networkChecked is false, it dismisses any existing dialog and shows a new one on
 * that activity. The remaining lifecycle callbacks do nothing.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;
import com.transsion.core.CoreUtil;
import com.transsion.gamead.NetworkUtil;
import com.transsion.gamead.NetworkType;
import com.transsion.gamead.view.NoNetDialog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity.getClass().getName().startsWith("com.google")) {
            ActivityTracker.foregroundActivity = null;
        } else if (!ActivityTracker.isSplashActivity || !(activity instanceof HisavanaSplashActivity)) {
            ActivityTracker.foregroundActivity = new WeakReference<>(activity);
            Reference<Activity> reference = ActivityTracker.foregroundActivity;
            if (reference != null) {
                Activity current = reference.get();
                // Show the no-network dialog on the resumed activity when the network is unavailable.
                if (current != null && !NoNetDialog.networkChecked
                        && NetworkUtil.getNetworkType(CoreUtil.getContext()) == NetworkType.NETWORK_UNKNOWN) {
                    AdLogger.debug("GAD_Dialog", "Network is not work,try to show.");
                    if (NoNetDialog.instance != null) {
                        AdLogger.debug("GAD_Dialog", "Request close no net dialog.");
                        // The previous dialog is dismissed before being replaced, so only one
                        // NoNetDialog stays referenced through NoNetDialog.instance.
                        NoNetDialog.instance.dismiss();
                        AdLogger.debug("GAD_Dialog", "Close no net dialog finish.");
                    }
                    NoNetDialog.instance = null;
                    (NoNetDialog.instance = new NoNetDialog(current)).show();
                }
            }
        } else {
            ActivityTracker.foregroundActivity = null;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Between a pause and the next resume no activity counts as foreground.
        ActivityTracker.foregroundActivity = null;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
