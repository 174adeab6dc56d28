package com.belvelix.ogm;

import android.os.SystemClock;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableScheduledFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A task that a timer (the main looper or the background pool) fires once its delay is over. When
 * fired it hands its code to its executor and completes with the code's result or exception.
 * Cancelling it before the code starts keeps the code from running; cancel(true) interrupts a run in
 * progress.
 */
public class ScheduledTask<V> extends AbstractFuture<V> implements RunnableFuture<V>, ListenableScheduledFuture<V> {
	private final Executor executor;
	private final Callable<V> code;
	private final ReentrantLock runLock = new ReentrantLock();
	private volatile Thread runner;
	// Uptime at which the timer fires the task, set when the task is scheduled.
	volatile long triggerAtMillis;

	public ScheduledTask(Executor executor, Callable<V> code) {
		this.executor = executor;
		this.code = code;
	}

	public ScheduledTask(Executor executor, Runnable code, V result) {
		this(executor, Executors.callable(code, result));
	}

	// Called by the timer.
	@Override
	public void run() {
		if (isDone()) return;
		try {
			executor.execute(this::runCode);
		} catch (RejectedExecutionException ex) {
			setException(ex);
		}
	}

	private void runCode() {
		runLock.lock();
		try {
			if (isDone()) return;
			runner = Thread.currentThread();
			final V result;
			try {
				result = code.call();
			} catch (Throwable ex) {
				setException(ex);
				return;
			} finally {
				runner = null;
			}
			completed(result);
		} finally {
			runLock.unlock();
		}
	}

	// What happens after the code returned; a one-shot task completes with the result.
	void completed(V result) {
		set(result);
	}

	// Blocks until no run of the code is in progress.
	public final void awaitIdle() {
		runLock.lock();
		runLock.unlock();
	}

	@Override
	protected void interruptTask() {
		final Thread t = runner;
		if (t != null) t.interrupt();
	}

	@Override
	public long getDelay(TimeUnit unit) {
		return unit.convert(triggerAtMillis - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
	}

	@Override
	public int compareTo(Delayed o) {
		return Long.compare(getDelay(TimeUnit.MILLISECONDS), o.getDelay(TimeUnit.MILLISECONDS));
	}
}
