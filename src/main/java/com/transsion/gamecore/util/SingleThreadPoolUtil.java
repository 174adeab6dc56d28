package com.transsion.gamecore.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread shared by the game SDKs: tasks run one after another in the order they
 * were queued (the init task runs before the config request it queues).
 */
public final class SingleThreadPoolUtil {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "game-sdk-single");
        t.setDaemon(true);
        return t;
    });

    private SingleThreadPoolUtil() {
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
