package com.transsion.gamead.proguard;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: {@link #executor} for background work (a small pool), {@link #execute} to run
 * on the main thread (at once when already there, else posted) and {@link #post} to always post to
 * the main thread.
 */
public final class AdExecutor {
    public static final Executor executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "game-ad-worker");
        t.setDaemon(true);
        return t;
    });
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdExecutor() {
    }

    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
