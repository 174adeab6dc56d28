package com.belvelix.ogm;

import java.lang.ref.ReferenceQueue;

/**
 * Waits until the SDK's context reference is enqueued, by shutdown() or because the context was
 * collected, and then tears the SDK down. OriginMobile runs it on its own thread.
 */
final class ContextCleaner implements Runnable {
	final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
	private final OriginMobile sdk;

	ContextCleaner(OriginMobile sdk) {
		this.sdk = sdk;
	}

	@Override
	public void run() {
		for (;;) {
			try {
				referenceQueue.remove();
				break;
			} catch (InterruptedException ignored) {}
		}
		OriginMobile.tearDown(sdk);
	}
}
