package com.belvelix.ogm.util;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.belvelix.ogm.ScheduledTask;

import java.util.concurrent.Future;

/**
 * Future helpers: result callbacks in the (value, error) form, and cancellation that waits for a
 * run in progress.
 */
public final class MoreFutures {
	private MoreFutures() {}

	// The callback runs on the thread that completes the future: (value, null) on success, (null, cause)
	// on failure or cancellation.
	public static <V> void addFallibleListener(ListenableFuture<V> future, final BiConsumer<? super V, ? super Throwable> code) {
		Futures.addCallback(future, new FutureCallback<V>() {
			@Override
			public void onSuccess(V result) {
				code.accept(result, null);
			}

			@Override
			public void onFailure(Throwable t) {
				code.accept(null, t);
			}
		}, MoreExecutors.directExecutor());
	}

	// Cancels without interrupting. For SDK tasks it then waits until a run of the task's code that
	// has already started ends, so the caller may release what that code uses.
	public static void cancelAndAwait(Future<?> future) {
		if (future == null) return;
		future.cancel(false);
		if (future instanceof ScheduledTask) ((ScheduledTask<?>) future).awaitIdle();
	}
}
