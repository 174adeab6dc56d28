/*
 * Runs tasks on a looper by posting each one as a Handler message, while tracking it in a pending
 * list under one lock. The handler's dispatchMessage moves a task from pending to a running count.
 * shutdownNow reads pending to know which tasks to drop and cancel. awaitTermination waits for
 * running to reach zero. Scheduled and repeating tasks are ScheduledTask instances whose fire time
 * postTask records before posting.
 */
package com.belvelix.ogm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.google.common.util.concurrent.AbstractListeningExecutorService;
import com.google.common.util.concurrent.ListenableScheduledFuture;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Executor service on a looper (the main looper for the SDK's foreground work). Tasks are posted
 * to a Handler. Shutting down drops the tasks that have not started and cancels those that are
 * futures: the looper may never run again once the host is going away, so termination only waits
 * for a task that is running at that moment.
 */
final class MainThreadExecutor extends AbstractListeningExecutorService implements ListeningScheduledExecutorService {
	/**
	 * Guards pending, shutdown and running, and is the monitor that awaitTermination waits on.
	 */
	private final Object lock = new Object();
	/**
	 * Tasks posted but not yet dispatched.
	 */
	private final List<Runnable> pending = new ArrayList<>();
	private final Handler handler;
	private boolean shutdown;
	/**
	 * Number of dispatches in progress, normally zero or one on a single looper thread.
	 */
	private int running;

	MainThreadExecutor(Looper looper) {
		handler = new Handler(looper) {
			@Override
			public void dispatchMessage(Message msg) {
				synchronized (lock) {
					// Leaves pending before it runs, so a task that is running is never returned
					// as dropped.
					pending.remove(msg.getCallback());
					++running;
				}
				try {
					super.dispatchMessage(msg);
				} finally {
					synchronized (lock) {
						--running;
						// Wakes awaitTermination so it can see running reach zero.
						lock.notifyAll();
					}
				}
			}
		};
	}

	// Posts the task to run after the delay; an asynchronous message is not held back by sync barriers.
	void postTask(Runnable task, long delayMillis, boolean async) {
		synchronized (lock) {
			if (shutdown) throw new RejectedExecutionException("executor has been shut down");
			if (task instanceof ScheduledTask) ((ScheduledTask<?>) task).triggerAtMillis = SystemClock.uptimeMillis() + delayMillis;
			final Message msg = Message.obtain(handler, task);
			msg.setAsynchronous(async);
			// sendMessageDelayed returns false once the looper has quit, and the task is then
			// rejected rather than lost silently.
			if (!handler.sendMessageDelayed(msg, delayMillis)) throw new RejectedExecutionException("looper has quit");
			// Added while the lock is still held, so a dispatch on the looper thread cannot remove
			// the task before it is recorded.
			pending.add(task);
		}
	}

	<T extends ScheduledTask<?>> T scheduleTask(T task, long delay, TimeUnit unit) {
		postTask(task, unit.toMillis(delay), false);
		return task;
	}

	void remove(Runnable task) {
		synchronized (lock) {
			handler.removeCallbacks(task);
			// Matches by identity, unlike pending.remove in dispatchMessage.
			pending.removeIf(r -> r == task);
		}
	}

	@Override
	public void execute(Runnable command) {
		postTask(command, 0L, false);
	}

	@Override
	public ListenableScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
		// With directExecutor the code runs on the looper thread itself when the message fires.
		return scheduleTask(new ScheduledTask<>(MoreExecutors.directExecutor(), command, null), delay, unit);
	}

	@Override
	public <V> ListenableScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
		return scheduleTask(new ScheduledTask<>(MoreExecutors.directExecutor(), callable), delay, unit);
	}

	@Override
	public ListenableScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, final long period, TimeUnit unit) {
		final long periodMillis = unit.toMillis(period);
		final RepeatingPuntingTask task = new RepeatingPuntingTask(this, MoreExecutors.directExecutor(), command, unit.toMillis(initialDelay)) {
			@Override
			long nextDelayMillis() {
				// Measured from the last trigger time, not the end of the run. For example,
				// trigger 1000, period 100 and now 1030 give 70; now 1150 gives 0, so a late run
				// follows at once without catch-up bursts.
				return Math.max(0L, triggerAtMillis + periodMillis - SystemClock.uptimeMillis());
			}
		};
		postTask(task, task.delayMillis, false);
		return task;
	}

	@Override
	public ListenableScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
		final RepeatingPuntingTask task = new FixedDelayPuntingTask(this, MoreExecutors.directExecutor(), command,
			unit.toMillis(initialDelay), unit.toMillis(delay));
		postTask(task, task.delayMillis, false);
		return task;
	}

	@Override
	public void shutdown() {
		shutdownNow();
	}

	@Override
	public List<Runnable> shutdownNow() {
		final List<Runnable> dropped;
		synchronized (lock) {
			shutdown = true;
			// A null token removes every message of this handler.
			handler.removeCallbacksAndMessages(null);
			dropped = new ArrayList<>(pending);
			pending.clear();
			lock.notifyAll();
		}
		// Cancels outside the lock, because cancelling a PuntingTask calls back into remove and
		// runs the future's listeners.
		for (Runnable r : dropped) if (r instanceof Future) ((Future<?>) r).cancel(false);
		return dropped;
	}

	@Override
	public boolean isShutdown() {
		synchronized (lock) {
			return shutdown;
		}
	}

	@Override
	public boolean isTerminated() {
		synchronized (lock) {
			return shutdown && running == 0;
		}
	}

	@Override
	public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
		final long deadline = System.nanoTime() + unit.toNanos(timeout);
		synchronized (lock) {
			// Loops because timedWait may return early or spuriously; the deadline keeps the total
			// wait bounded.
			while (!(shutdown && running == 0)) {
				final long left = deadline - System.nanoTime();
				if (left <= 0) return false;
				TimeUnit.NANOSECONDS.timedWait(lock, left);
			}
			return true;
		}
	}
}
