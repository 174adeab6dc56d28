/*
 * Watches an activity's lifecycle and unregisters itself when it receives ON_DESTROY, so the
 * destroyed owner no longer keeps this observer.
 */
package com.transsion.gamead.twa;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * activity的生命周期回调
 */
class H5Entrance$LifecycleTWAWrapper implements LifecycleEventObserver {

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event.equals(Lifecycle.Event.ON_DESTROY)) {
            owner.getLifecycle().removeObserver(this); // the activity is gone: stop observing it
        }
    }
}
