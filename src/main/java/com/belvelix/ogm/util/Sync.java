package com.belvelix.ogm.util;

import android.os.Looper;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Thread checks and lock factory shared by the SDK.
 */
public final class Sync {
	private Sync() {}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static void checkMainThread() {
		if (!isMainThread()) throw new IllegalStateException("must be called on the main thread");
	}

	public static void checkNonMainThread() {
		if (isMainThread()) throw new IllegalStateException("must not be called on the main thread");
	}

	// Reentrant, so a holder of the write lock may release and take it again while loading modules.
	public static ReadWriteLock newReadWriteLock() {
		return new ReentrantReadWriteLock();
	}
}
