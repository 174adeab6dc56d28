/*
 * Robolectric tests of the OriginMobile lifecycle, module loading, thread helpers, settings and
 * descriptor callbacks, built on the start, stop, startResult, log and module types of
 * TestModules. Each test keeps its instance in sdk so tearDown can stop it and clear the shared
 * log. Asynchronous results are collected in blocking queues polled with timeouts, so a missing
 * result fails the assertion instead of hanging.
 */
package com.belvelix.ogm;

import static android.os.Looper.getMainLooper;
import static com.belvelix.ogm.TestModules.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.core.util.Consumer;

import com.belvelix.ogm.device.BootDescriptor;
import com.belvelix.ogm.util.Gzip;
import com.belvelix.ogm.util.ProtobufMessage;
import com.google.common.util.concurrent.ListenableFuture;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class OriginMobileTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private OriginMobile sdk;

	@After
	public void tearDown() throws Exception {
		stop(sdk);
		log.clear();
	}

	@Test
	public void startHandsOutInstanceAndShutdownDestroysModulesInReverse() throws Exception {
		final BlockingQueue<OriginMobile> installed = new LinkedBlockingQueue<>();
		final Consumer<OriginMobile> install = installed::add;
		OriginMobile.registerInstallCallback(install);
		try {
			sdk = start(OriginMobile.initializer().context(app).addModule(First.ofProvider()).addModule(Second.ofProvider()));
			assertSame(sdk, OriginMobile.current());
			assertSame(sdk, installed.poll(5, SECONDS));
			assertEquals(app.getPackageName(), sdk.app().bundle());

			stop(sdk);
			assertTrue(sdk.isShutdown() && sdk.isTerminated());
			// Two load entries in module order, then each prefixed with ~ in reverse order, e.g.
			// [A, B, ~B, ~A].
			assertEquals(Arrays.asList(log.get(0), log.get(1), "~" + log.get(1), "~" + log.get(0)), log);
			assertThrows(IllegalStateException.class, OriginMobile::current);
		} finally {
			// Deregistered in finally so the callback does not see instances started by later
			// tests.
			OriginMobile.deregisterInstallCallback(install);
		}
	}

	@Test
	public void failedStartClearsSettingsAndReportsError() throws Exception {
		final OriginMobile first = start(OriginMobile.initializer().context(app));
		first.putSetting("k", "v");
		// The preferences file is named by the Gzip-compressed "pgogm_" plus process name; the
		// failed start below must have removed the key written here.
		final SharedPreferences prefs = app.getSharedPreferences(Gzip.compressString("pgogm_" + first.app().processName()), 0);
		stop(first);

		final Object r = startResult(OriginMobile.initializer().context(app).addModule(Broken.ofProvider()));
		assertTrue(r instanceof IllegalStateException);
		assertEquals("module failed to load", ((Throwable) r).getMessage());
		assertFalse(prefs.contains("k"));
		assertThrows(IllegalStateException.class, OriginMobile::current);
	}

	@Test
	public void modulesLoadOnDemandThroughOfProvider() throws Exception {
		sdk = start(OriginMobile.initializer().context(app));
		assertNull(sdk.findModule(First.class));
		assertThrows(IllegalArgumentException.class, () -> sdk.getModule(First.class));
		// Called on the test's main thread this throws, while the same call inside
		// callInBackground below reaches the module loader.
		assertThrows(IllegalStateException.class, () -> sdk.getOrLoadModuleSync(First.class));

		assertSame(load(First.class), sdk.getModule(First.class));
		assertEquals(Arrays.asList("First"), log);

		// Resetting the counter lets the test check that the cached failure is rethrown without
		// the provider being asked again.
		Broken.provided = 0;
		assertEquals("module failed to load", ((Throwable) load(Broken.class)).getMessage());
		// a failed module is not loaded again
		final ExecutionException ex = assertThrows(ExecutionException.class,
			() -> sdk.callInBackground(() -> sdk.getOrLoadModuleSync(Broken.class)).get(5, SECONDS));
		assertEquals("module failed to load", ex.getCause().getMessage());
		assertEquals(1, Broken.provided);

		assertTrue(load(Plain.class) instanceof IllegalArgumentException);
	}

	private Object load(Class<? extends OriginModule> type) throws InterruptedException {
		final BlockingQueue<Object> result = new LinkedBlockingQueue<>();
		// Adds the exception if one is given, else the module; the poll returns null when nothing
		// arrives within 5 seconds.
		sdk.getOrLoadModule(type, (m, ex) -> result.add(ex != null ? ex : m));
		return result.poll(5, SECONDS);
	}

	@Test
	public void threadHelpersRunWhereTheySay() throws Exception {
		sdk = start(OriginMobile.initializer().context(app));
		// A paused looper runs main-thread tasks only when the test idles it, which lets each step
		// be checked before and after.
		final ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(getMainLooper());
		final Thread main = Thread.currentThread();

		assertNotSame(main, sdk.callInBackground(Thread::currentThread).get(5, SECONDS));
		// From the main thread the call completes at once, so a zero timeout is enough.
		assertSame(main, sdk.callInForeground(Thread::currentThread).get(0, SECONDS));
		final ListenableFuture<Thread> fg = sdk.callInBackground(() -> sdk.callInForeground(Thread::currentThread)).get(5, SECONDS);
		looper.idle();
		assertSame(main, fg.get(5, SECONDS));

		// Not done until the looper runs, and then it runs off the main thread.
		final ListenableFuture<Thread> punted = sdk.callPunting(Thread::currentThread);
		assertFalse(punted.isDone());
		looper.idle();
		assertNotSame(main, punted.get(5, SECONDS));

		final ListenableFuture<?> delayed = sdk.runPuntingDelayed(() -> {}, 1, SECONDS);
		// 999 ms leave the 1 s delay unmet; the next millisecond reaches it.
		looper.idleFor(999, MILLISECONDS);
		assertFalse(delayed.isDone());
		looper.idleFor(1, MILLISECONDS);
		delayed.get(5, SECONDS);

		final Semaphore runs = new Semaphore(0);
		final ListenableFuture<?> repeating = sdk.schedulePuntingWithFixedDelay(runs::release, 1, 2, SECONDS);
		for (int i = 0; i < 2; ++i) {
			// The first run comes after the 1 s initial delay and later runs 2 s apart, each
			// waiting until the task is posted again.
			awaitPosted(looper);
			looper.idleFor(i == 0 ? 1 : 2, SECONDS);
			assertTrue(runs.tryAcquire(5, SECONDS));
		}
		repeating.cancel(false);
		looper.idleFor(2, SECONDS);
		assertFalse(runs.tryAcquire(200, MILLISECONDS));
	}

	// The repeating task posts itself again from the background thread after each run.
	private static void awaitPosted(ShadowPausedLooper looper) throws InterruptedException {
		// Waits at most 500 x 10 ms = 5 s; a next task time of zero means nothing is queued.
		for (int i = 0; i < 500 && looper.getNextScheduledTaskTime().equals(Duration.ZERO); ++i) Thread.sleep(10);
	}

	@Test
	public void settingsAreStoredInTheProcessPreferences() throws Exception {
		sdk = start(OriginMobile.initializer().context(app));
		sdk.putSetting("s", "v");
		assertEquals("v", sdk.getSetting("s", ""));
		sdk.removeSetting("s");
		assertEquals("none", sdk.getSetting("s", "none"));
		sdk.putLongSetting("l", 7L);
		assertEquals(7L, sdk.getLongSetting("l", 0L));

		final JSONObject json = new JSONObject().put("a", 1);
		sdk.putJsonObjectSetting("j", json);
		assertEquals(1, sdk.getJsonObjectSetting("j", null).getInt("a"));
		final SharedPreferences prefs = app.getSharedPreferences(Gzip.compressString("pgogm_" + sdk.app().processName()), 0);
		// The stored value is the JSON text compressed with Gzip.
		assertEquals(json.toString(), Gzip.decompressString(prefs.getString("j", "")));

		// A plain string under the same key can not be read as JSON, so the given default object
		// comes back.
		sdk.putSetting("j", "not compressed");
		assertSame(json, sdk.getJsonObjectSetting("j", json));
	}

	@Test
	public void publishedDescriptorsReachCallbacks() throws Exception {
		sdk = start(OriginMobile.initializer().context(app).addModule(First.ofProvider()).addModule(Second.ofProvider()));
		final First a = sdk.getModule(First.class);
		final Second b = sdk.getModule(Second.class);
		final BlockingQueue<Map<OriginModule, ProtobufMessage>> updates = new LinkedBlockingQueue<>();
		final Consumer<Map<OriginModule, ProtobufMessage>> callback = updates::add;
		sdk.registerDescriptorsUpdateCallback(callback);

		final BootDescriptor d1 = BootDescriptor.ofBuilder().count(1).build(), d2 = d1.toBuilder().count(2).build(),
			d3 = d1.toBuilder().count(3).build(), d4 = d1.toBuilder().count(4).build();
		a.publish(d1);
		a.publish(d2);
		b.publish(d3);
		// descriptorOf gives the latest publish at once, before any batch is delivered.
		assertSame(d2, sdk.descriptorOf(a));
		// updates are batched, each batch holding the modules updated since the previous one
		final Map<OriginModule, ProtobufMessage> latest = new HashMap<>();
		while (latest.get(a) != d2 || latest.get(b) != d3) {
			final Map<OriginModule, ProtobufMessage> batch = updates.poll(5, SECONDS);
			// Batches are unmodifiable maps.
			assertThrows(UnsupportedOperationException.class, batch::clear);
			latest.putAll(batch);
		}

		b.publish(d4);
		// A single publish after the batches settle gives a batch holding only that module.
		assertEquals(Map.of(b, d4), updates.poll(5, SECONDS));

		sdk.unregisterDescriptorsUpdateCallback(callback);
		a.publish(d1);
		// After unregistering, no batch arrives within 200 ms, yet the descriptor is still
		// recorded below.
		assertNull(updates.poll(200, MILLISECONDS));
		assertSame(d1, sdk.descriptorOf(a));
	}
}
