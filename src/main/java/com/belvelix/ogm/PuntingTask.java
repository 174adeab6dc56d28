package com.belvelix.ogm;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * A task posted to the main looper that, when its turn comes, punts its code to the background
 * executor. Cancelling it also removes it from the main looper's queue.
 */
class PuntingTask<V> extends ScheduledTask<V> {
	final MainThreadExecutor foreground;

	PuntingTask(MainThreadExecutor foreground, Executor background, Callable<V> code) {
		super(background, code);
		this.foreground = foreground;
	}

	PuntingTask(MainThreadExecutor foreground, Executor background, Runnable code) {
		super(background, code, null);
		this.foreground = foreground;
	}

	@Override
	protected void afterDone() {
		if (isCancelled()) foreground.remove(this);
	}
}
