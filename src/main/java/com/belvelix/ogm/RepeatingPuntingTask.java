package com.belvelix.ogm;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * A punting task that posts itself to the main looper again after each run of its code. It never
 * completes normally: it ends when cancelled, when its code throws, or when the main looper
 * executor has shut down.
 */
abstract class RepeatingPuntingTask extends PuntingTask<Void> {
	// Delay before the next run: the initial delay until the first run, then nextDelayMillis().
	volatile long delayMillis;

	RepeatingPuntingTask(MainThreadExecutor foreground, Executor background, Runnable code, long initialDelayMillis) {
		super(foreground, background, code);
		delayMillis = initialDelayMillis;
	}

	abstract long nextDelayMillis();

	@Override
	void completed(Void result) {
		if (isDone()) return;
		delayMillis = nextDelayMillis();
		try {
			foreground.postTask(this, delayMillis, false);
		} catch (RejectedExecutionException ex) {
			setException(ex);
		}
	}
}
