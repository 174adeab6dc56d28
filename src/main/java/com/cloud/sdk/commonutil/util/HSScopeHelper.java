package com.cloud.sdk.commonutil.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background scopes of the ad engine: one serial thread for database jobs (so jobs on the
 * default-ad table never overlap and run in the order they were given), and a small pool for
 * network and file work.
 */
public final class HSScopeHelper {
    public static final HSScopeHelper INSTANCE = new HSScopeHelper();

    private static final ExecutorService DB = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "hs-db");
        t.setDaemon(true);
        return t;
    });
    private static final ExecutorService IO = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "hs-io");
        t.setDaemon(true);
        return t;
    });

    private HSScopeHelper() {
    }

    public static void runDbJob(Runnable job) {
        DB.execute(() -> {
            try {
                job.run();
            } catch (Throwable e) {
                CommonLogUtil.Log().e("HSScopeHelper", "db job failed: " + e);
            }
        });
    }

    public static void runIoJob(Runnable job) {
        IO.execute(() -> {
            try {
                job.run();
            } catch (Throwable e) {
                CommonLogUtil.Log().e("HSScopeHelper", "io job failed: " + e);
            }
        });
    }
}
