/*
 * Passes app-wide activity lifecycle events on to the callbacks of a shared LifecycleTracker.
 * Every create and destroy is forwarded, a resume is forwarded only while the tracker's active
 * flag is set, and the other events are ignored.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class FloatBallActivityListener implements Application.ActivityLifecycleCallbacks {

    public final LifecycleTracker tracker;

    public FloatBallActivityListener(LifecycleTracker lifecycleTracker) {
        tracker = lifecycleTracker;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // The flag is read on each resume, so clearing it later stops resumes being forwarded
        // without unregistering this listener.
        if (tracker.active) {
            tracker.callbacks.onResumed(activity);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        tracker.callbacks.onDestroyed(activity);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        tracker.callbacks.onCreated(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }
}
