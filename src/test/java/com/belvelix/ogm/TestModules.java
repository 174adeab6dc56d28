/*
 * Test helpers that start and stop the SDK and supply module classes for it. startResult passes
 * initialize a callback that queues either the error or the instance, then waits up to ten
 * seconds, so a start that never calls back yields null. start turns anything but an instance into
 * an AssertionError. stop shuts down, awaits termination, then polls until the instance is no
 * longer current. The modules record setup and destroy in the shared log.
 */
package com.belvelix.ogm;

import android.content.Context;

import com.belvelix.ogm.util.ProtobufMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/** Test modules and start/stop helpers for the SDK tests. */
public final class TestModules {
	static final List<String> log = Collections.synchronizedList(new ArrayList<>());

	/** Starts the SDK from the (main) test thread; returns the instance or the start error. */
	public static Object startResult(OriginMobile.Initializer init) throws InterruptedException {
		final BlockingQueue<Object> result = new LinkedBlockingQueue<>();
		// The error wins when both arguments are set, so a failed start is never mistaken for an
		// instance.
		init.initialize((sdk, ex) -> result.add(ex != null ? ex : sdk));
		return result.poll(10, TimeUnit.SECONDS);
	}

	public static OriginMobile start(OriginMobile.Initializer init) throws InterruptedException {
		final Object r = startResult(init);
		if (!(r instanceof OriginMobile)) throw new AssertionError("start failed: " + r);
		return (OriginMobile) r;
	}

	/**
	 * After termination it polls up to 1000 times at 5 ms, about five seconds, and then returns
	 * quietly even if the instance is still current.
	 */
	public static void stop(OriginMobile sdk) throws InterruptedException {
		if (sdk == null) return;
		sdk.shutdown();
		if (!sdk.awaitTermination(10, TimeUnit.SECONDS)) throw new AssertionError("teardown hangs");
		// the static slot is cleared just after the termination latch
		for (int i = 0; i < 1000 && isCurrent(sdk); ++i) Thread.sleep(5);
	}

	private static boolean isCurrent(OriginMobile sdk) {
		try {
			return OriginMobile.current() == sdk;
		} catch (IllegalStateException none) {
			return false;
		}
	}

	/**
	 * Wraps a constructor reference as a Provider for the given type; the Context is not passed
	 * on.
	 */
	static <M extends OriginModule> OriginModule.Provider<M> provider(Class<M> type, Function<OriginMobile, M> make) {
		return new OriginModule.Provider<M>(type) {
			@Override
			protected M provide(OriginMobile sdk, Context context) {
				return make.apply(sdk);
			}
		};
	}

	/** Logs its setup and destroy, and publishes descriptors on request. */
	public static class First extends OriginModule {
		First(OriginMobile sdk) {
			super("first", sdk);
		}

		public static OriginModule.Provider<? extends First> ofProvider() {
			return provider(First.class, First::new);
		}

		@Override
		protected void setup(Context context) {
			// The runtime simple name is logged, so Second logs "Second" and "~Second" rather than
			// "First".
			log.add(getClass().getSimpleName());
		}

		@Override
		protected void destroy() {
			log.add("~" + getClass().getSimpleName());
		}

		void publish(ProtobufMessage m) {
			publishDescriptor(m);
		}
	}

	public static final class Second extends First {
		Second(OriginMobile sdk) {
			super(sdk);
		}

		public static OriginModule.Provider<Second> ofProvider() {
			return provider(Second.class, Second::new);
		}
	}

	/** Fails in setup; counts how often it was provided. */
	public static final class Broken extends OriginModule {
		static int provided;

		Broken(OriginMobile sdk) {
			super("broken", sdk);
			// Counted in the constructor, so each provide call adds one even though setup then
			// throws.
			++provided;
		}

		public static OriginModule.Provider<Broken> ofProvider() {
			return provider(Broken.class, Broken::new);
		}

		@Override
		protected void setup(Context context) {
			throw new IllegalStateException("no backend");
		}
	}

	/** A module without ofProvider(). */
	public static final class Plain extends OriginModule {
		Plain(OriginMobile sdk) {
			super("plain", sdk);
		}
	}
}
