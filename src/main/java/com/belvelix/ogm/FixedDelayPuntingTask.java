package com.belvelix.ogm;

import java.util.concurrent.Executor;

/**
 * Repeats its code with a fixed delay between the end of one run and the start of the next.
 */
final class FixedDelayPuntingTask extends RepeatingPuntingTask {
	private final long delay;

	FixedDelayPuntingTask(MainThreadExecutor foreground, Executor background, Runnable code, long initialDelayMillis, long delayMillis) {
		super(foreground, background, code, initialDelayMillis);
		delay = delayMillis;
	}

	@Override
	long nextDelayMillis() {
		return delay;
	}
}
