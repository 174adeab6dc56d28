/*
 * Background pool for SDK work: a real-time ScheduledThreadPoolExecutor of daemon threads, wrapped
 * so that every submit and schedule returns a Guava listenable future. scheduleTask is the odd one
 * out. It hands a ScheduledTask straight to the raw pool and returns the task itself, which acts
 * as the future. When the pool fires it, the task runs its code on its own executor.
 */
package com.belvelix.ogm;

import android.os.SystemClock;

import com.google.common.util.concurrent.ForwardingListeningExecutorService;
import com.google.common.util.concurrent.ListenableScheduledFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's background work pool: daemon threads on a scheduled thread pool that runs in real time.
 * Delayed tasks that have not fired by shutdown are dropped.
 */
final class BackgroundExecutor extends ForwardingListeningExecutorService implements ListeningScheduledExecutorService {
	private final ScheduledThreadPoolExecutor pool;
	private final ListeningScheduledExecutorService delegate;

	BackgroundExecutor() {
		// At least two threads; for example 1 processor gives 2 threads and 8 give 8. Daemon
		// threads do not keep the JVM alive.
		pool = new ScheduledThreadPoolExecutor(Math.max(2, Runtime.getRuntime().availableProcessors()),
			new ThreadFactoryBuilder().setDaemon(true).setNameFormat("ogm-background-%d").build());
		pool.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		// Cancelled futures leave the work queue at once instead of waiting there until their
		// time.
		pool.setRemoveOnCancelPolicy(true);
		delegate = MoreExecutors.listeningDecorator(pool);
	}

	@Override
	protected ListeningExecutorService delegate() {
		return delegate;
	}

	// Fires the task after the delay; the task then runs its code on its own executor.
	<T extends ScheduledTask<?>> T scheduleTask(T task, long delay, TimeUnit unit) {
		// Uses the same uptime clock as ScheduledTask.getDelay, so the task reports its remaining
		// delay correctly.
		task.triggerAtMillis = SystemClock.uptimeMillis() + unit.toMillis(delay);
		// Bypasses the decorator because the task already is the future; the pool's own future is
		// discarded.
		pool.schedule(task, delay, unit);
		return task;
	}

	@Override
	public ListenableScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
		return delegate.schedule(command, delay, unit);
	}

	@Override
	public <V> ListenableScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
		return delegate.schedule(callable, delay, unit);
	}

	@Override
	public ListenableScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
		return delegate.scheduleAtFixedRate(command, initialDelay, period, unit);
	}

	@Override
	public ListenableScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
		return delegate.scheduleWithFixedDelay(command, initialDelay, delay, unit);
	}
}
