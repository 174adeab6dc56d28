/*
 * One-shot timer whose single shared task fires on the main thread. Set the delay and callback,
 * then call runTimerTask(). The callback field is read only when the task fires, so a callback
 * replaced before expiry is the one that runs.
 */
package com.cloud.sdk.commonutil.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer whose callback runs on the main thread after the scheduled time, unless it is
 * cancelled first.
 */
public class RunTimer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int scheduleTime;
    private TimeOutCallback timeOutCallback;
    private final Runnable task = () -> {
        // The field is read once at fire time, so a null callback makes the timeout a no-op.
        TimeOutCallback callback = timeOutCallback;
        if (callback != null) {
            callback.isTimeOut();
        }
    };

    public void setScheduleTime(int ms) {
        scheduleTime = ms;
    }

    public void setTimeOutCallback(TimeOutCallback callback) {
        timeOutCallback = callback;
    }

    public void runTimerTask() {
        // Removing the pending task first means a second call restarts the countdown instead of
        // firing twice.
        MAIN.removeCallbacks(task);
        // Negative delays are clamped to 0, e.g. -50 posts the task with no delay.
        MAIN.postDelayed(task, Math.max(scheduleTime, 0));
    }

    public void cancelTimeTask() {
        MAIN.removeCallbacks(task);
    }

    public interface TimeOutCallback {
        void isTimeOut();
    }
}
