package com.belvelix.ogm.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.google.common.base.Function;
import com.google.common.base.Strings;

import java.util.List;

/**
 * Context helpers that never throw: process name, system services, features and permissions.
 */
public final class AndroidContexts {
	private AndroidContexts() {}

	// The name of this process, or "" when it cannot be found.
	public static String currentProcessName(Context ctx) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Strings.nullToEmpty(Application.getProcessName());
		try {
			final ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			final List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			final int pid = Process.myPid();
			if (processes != null) for (ActivityManager.RunningAppProcessInfo p : processes) {
				if (p.pid == pid) return Strings.nullToEmpty(p.processName);
			}
		} catch (Throwable ex) {
			Log.d("OriginMobile", "failed to look up process name", ex);
		}
		return "";
	}

	// Applies code to the named system service. The fallback is returned when the service is missing
	// or of another type, when code throws, and when code returns null.
	public static <S, R> R withSystemService(Context ctx, Class<S> type, String serviceName,
			Function<? super S, ? extends R> code, R fallback) {
		try {
			final Object service = ctx.getSystemService(serviceName);
			if (!type.isInstance(service)) return fallback;
			final R r = code.apply(type.cast(service));
			return r == null ? fallback : r;
		} catch (Throwable ex) {
			Log.d("OriginMobile", "failed to query " + serviceName, ex);
			return fallback;
		}
	}

	public static boolean hasSystemFeature(Context ctx, String feature) {
		try {
			return ctx.getPackageManager().hasSystemFeature(feature);
		} catch (Throwable ex) {
			return false;
		}
	}

	public static boolean hasPermission(Context ctx, String permission) {
		return ctx.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}
}
