/*
 * Holds a Handler bound to the main looper. When the class loads, it also starts a HandlerThread
 * whose priority drops to background on low-end devices.
 */
package com.transsion.gamead.proguard;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public abstract class HandlerHolder {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        int priority;
        // The priority is chosen once, when the class is first loaded.
        if (DeviceUtils.isLowEndDevice()) {
            priority = Process.THREAD_PRIORITY_BACKGROUND;
        } else {
            priority = Process.THREAD_PRIORITY_DEFAULT;
        }
        HandlerThread handlerThread = new HandlerThread("SingletonHandlerThread", priority);
        handlerThread.start();
        new Handler(handlerThread.getLooper());
    }
}
