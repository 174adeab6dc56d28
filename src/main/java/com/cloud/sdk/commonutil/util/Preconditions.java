package com.cloud.sdk.commonutil.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs SDK callbacks on the main thread.
 */
public final class Preconditions {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Preconditions() {
    }

    /** Runs the callback at once on the main thread, else posts it there. */
    public static void runOnMainThread(Callback callback) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onRun();
        } else {
            MAIN.post(callback::onRun);
        }
    }

    public interface Callback {
        void onRun();
    }
}
