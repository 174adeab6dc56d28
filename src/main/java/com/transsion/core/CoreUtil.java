package com.transsion.core;

import android.app.Application;
import android.content.Context;

import com.cloud.sdk.commonutil.util.LifecycleUtil;

/**
 * Holds the application context for every part of the SDK; {@link #init} also starts the
 * activity tracking that {@link LifecycleUtil#getMainActivity()} reads.
 */
public final class CoreUtil {
    private static Context context;

    private CoreUtil() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (context instanceof Application) {
            LifecycleUtil.track((Application) context);
        }
    }

    public static Context getContext() {
        return context;
    }
}
