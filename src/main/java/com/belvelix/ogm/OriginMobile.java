/*
 * Keeps one process-wide SDK instance and gives it module loading, executors, persisted settings
 * and module descriptors. An Initializer gathers a context, module providers and an optional app
 * descriptor; initialize() builds a new instance, seeds its module map with those providers,
 * force-loads every module on the background executor and then calls stopPrevious, which shuts
 * down any earlier instance, waits for it to terminate and only then publishes the new one. Each
 * module-map value moves from provider to SettableFuture while loading, then to the module or a
 * Throwable. Descriptor updates are batched and sent to registered callbacks about 10 ms after the
 * first change. Shutdown clears a weak context reference registered with a ContextCleaner queue;
 * tearDown destroys modules, stops both pools and releases awaitTermination.
 */
package com.belvelix.ogm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.webkit.WebView;

import androidx.core.util.Consumer;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.SettableFuture;
import com.belvelix.ogm.util.AndroidContexts;
import com.belvelix.ogm.util.BiConsumer;
import com.belvelix.ogm.util.Gzip;
import com.belvelix.ogm.util.MoreFutures;
import com.belvelix.ogm.util.ProtobufMessage;
import com.belvelix.ogm.util.Sync;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public final class OriginMobile {
	public static final String VERSION = "0.5.11";

	/**
	 * Builder for a new SDK instance; the setters return the same builder, and context(...) must
	 * be called before initialize().
	 */
	public static final class Initializer {
		/**
		 * Keyed by module type with identity semantics, used raw; stays null until the first
		 * addModule call.
		 */
		private IdentityHashMap providers;
		private AppDescriptor descriptor;
		private Context appContext;
		private boolean webkitSpecialization;

		private Initializer() {
			webkitSpecialization = false;
		}

		/**
		 * A second provider whose moduleType() matches an earlier one replaces it, so each module
		 * type has at most one provider.
		 */
		public Initializer addModule(OriginModule.Provider<?> p) {
			if (providers == null) providers = new IdentityHashMap();
			providers.put(p.moduleType(), p);
			return this;
		}

		public Initializer addModules(Iterable<OriginModule.Provider<?>> providers) {
			for (OriginModule.Provider<?> provider : providers) addModule(provider);
			return this;
		}

		public Initializer app(AppDescriptor d) {
			descriptor = d;
			return this;
		}

		/**
		 * Starts from the caller's descriptor, or an empty builder, and overwrites bundle, name
		 * and version only with non-empty probed values. If any probe throws, the failure is
		 * logged and the builder is still built, so fields set before the failure are kept.
		 */
		static AppDescriptor buildDescriptor(Initializer i) {
			final Context ctx = i.appContext;
			final AppDescriptor.Builder d = i.descriptor == null ? AppDescriptor.ofBuilder() : i.descriptor.toBuilder();

			try {
				final String bundle = ctx.getPackageName();
				final PackageManager pm = ctx.getPackageManager();
				final ApplicationInfo ai = pm.getApplicationInfo(bundle, 0);
				final String name = pm.getApplicationLabel(ai).toString();
				// versionName can be null; nullToEmpty turns it into "" so the isEmpty check below
				// leaves the descriptor's version unchanged.
				final String version = Strings.nullToEmpty(pm.getPackageInfo(bundle, 0).versionName);

				if (!bundle.isEmpty()) d.bundle(bundle);
				if (!name.isEmpty()) d.name(name);
				if (!version.isEmpty()) d.version(version);
				d.processId(Process.myPid());
				d.processName(AndroidContexts.currentProcessName(ctx));
				d.userId(Process.myUid());
			} catch (Throwable ignored) {
				Log.d("OriginMobile", "failed to probe application", ignored);
			}

			return d.build();
		}

		public Initializer context(Context c) {
			// Any non-Application context, such as an Activity, is swapped for its application
			// context; a null argument fails here with a NullPointerException, and a null
			// application context fails in requireNonNull.
			if (!(c instanceof Application)) c = c.getApplicationContext();
			appContext = Objects.requireNonNull(c);
			return this;
		}

		/**
		 * Has effect only on API 28 (P) and later, and only in processes whose name differs from
		 * the package name.
		 */
		public Initializer enableWebkitDataSpecialization(boolean flag) {
			webkitSpecialization = flag;
			return this;
		}

		public void initialize() {
			// Default callback that only logs a failure and drops the resulting instance.
			initialize((instance, ex) -> {
				if (ex != null) Log.w("OriginMobile", "failed to initialize", ex);
			});
		}

		/**
		 * The callback always runs once, on the listener's thread, with the new SDK and a null
		 * error on success, or a null SDK and the error on failure.
		 */
		public void initialize(final BiConsumer<OriginMobile, ? super Throwable> callback) {
			Sync.checkMainThread();
			Preconditions.checkState(appContext != null, "context not specified");

			final OriginMobile sdk = new OriginMobile(this);

			// Gives each secondary process its own WebView data directory; for example, process
			// "com.app:remote" gets suffix "com_app-remote". Any error from the call, such as
			// WebView already being in use, is ignored.
			if (webkitSpecialization && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				final String processName = sdk.appDescriptor.processName();
				if (!Strings.isNullOrEmpty(processName) && !processName.equals(sdk.appDescriptor.bundle())) {
					try {
						WebView.setDataDirectorySuffix(processName.replace('.', '_').replace(':', '-'));
					} catch (Throwable ignored) {}
				}
			}

			// Snapshot of the registered module types; IdentityHashMap iteration order is
			// unspecified, so modules are force-loaded in no defined order.
			final List<Class<? extends OriginModule>> originModules = providers == null ? Collections.emptyList() : new ArrayList(
				providers.keySet());

			// populate module map with providers
			if (!originModules.isEmpty()) sdk.modules.putAll(providers);

			// Seeding the map with providers lets getOrLoadModuleSync use them instead of
			// reflecting on ofProvider(). Modules load before the previous instance is stopped, so
			// both can briefly run side by side. A module that fails to load, or an old instance
			// that will not stop, makes this future fail.
			MoreFutures.addFallibleListener(sdk.backgroundExecutor.submit(() -> {
				// force-load modules
				for (Class<? extends OriginModule> m : originModules) sdk.getOrLoadModuleSync(m);

				// stop previous SDK
				stopPrevious(sdk);
			}, null), (o, ex) -> {
				try {
					if (ex != null) {
						try {
							// preferences is null when getSharedPreferences failed in the
							// constructor.
							if (sdk.preferences != null) sdk.preferences.edit().clear().apply();
						} finally {
							sdk.shutdown();
						}
					}
				} finally {
					// Runs inside the finally blocks, so the callback is still invoked if clearing
					// preferences or shutdown throws.
					callback.accept(ex == null ? sdk : null, ex);
				}
			});
		}
	}

	public static Initializer initializer() {
		return new Initializer();
	}


	/**
	 * Guards the static instance and installCallbacks; shared by every SDK instance in the
	 * process.
	 */
	private static final ReentrantLock installLock = new ReentrantLock();
	/**
	 * Used as an identity set: two distinct but equal consumers count as separate entries.
	 */
	private static final IdentityHashMap<Consumer<OriginMobile>, Boolean> installCallbacks = new IdentityHashMap<>();
	/**
	 * Written only while installLock is held; current() reads it without the lock.
	 */
	private static OriginMobile instance;

	static {
		// Runs once, when this class is first initialized, before any instance exists.
		NativeBridge.initialize();
	}

	public static void deregisterInstallCallback(Consumer<OriginMobile> code) {
		installLock.lock();
		try {
			installCallbacks.remove(code);
		} finally {
			installLock.unlock();
		}
	}

	/**
	 * Throws until stopPrevious publishes an instance, and again after tearDown of the published
	 * instance resets it to null.
	 */
	public static OriginMobile current() {
		final OriginMobile r = instance;
		if (r == null) throw new IllegalStateException("module not yet initialized");
		return r;
	}

	/**
	 * Registers the callback for every instance published later; if a live instance already
	 * exists, the callback is also queued on that instance's background executor.
	 */
	public static void registerInstallCallback(final Consumer<OriginMobile> code) {
		final OriginMobile instance;
		installLock.lock();
		try {
			// A callback that is already registered is neither added again nor re-run.
			if (installCallbacks.put(code, true) != null) return;
			instance = OriginMobile.instance;
			if (instance == null || instance.isShutdown()) return;
		} finally {
			installLock.unlock();
		}
		try {
			instance.backgroundExecutor.submit(() -> {
				final boolean live;
				installLock.lock();
				try {
					// Checked again under the lock because the instance may have been replaced or
					// shut down before this task ran.
					live = instance == OriginMobile.instance && !instance.isShutdown();
				} finally {
					installLock.unlock();
				}
				// the callback runs outside the install lock
				if (live) code.accept(instance);
			}, null);
		} catch (RejectedExecutionException ignored) {}
	}

	/**
	 * Always called with installLock held. Each callback is queued on the new instance's
	 * background executor rather than run here, so callbacks never run under the lock.
	 */
	private static void publishInstance(OriginMobile sdk) {
		instance = sdk;
		for (final Consumer<OriginMobile> code : installCallbacks.keySet()) {
			sdk.background().execute(() -> code.accept(sdk));
		}
	}

	/**
	 * Waits at most twice for one minute each, so about two minutes in total. After the first
	 * timeout, shutdownNow interrupts running tasks. An interrupt is logged and the next attempt
	 * runs anyway, and the method returns after the second attempt whether or not the pool
	 * stopped.
	 */
	private static void shutdownPool(String name, ExecutorService p) {
		p.shutdown();
		for (int i = 0; i < 2; ++i) {
			try {
				if (p.awaitTermination(1, TimeUnit.MINUTES)) return;
				Log.w("OriginMobile", name + " work pool taking longer than 1 minute to terminate");
				p.shutdownNow();
			} catch (InterruptedException ex) {
				Log.w("OriginMobile", "interrupted while awaiting " + name + " work pool shut down", ex);
			}
		}
	}

	/**
	 * Holds installLock for the whole replacement, up to five one-minute waits. The new instance
	 * is published only after the old one's termination latch opens. If it never opens, the
	 * IllegalStateException fails initialize's background task, which shuts the new instance down.
	 */
	static void stopPrevious(OriginMobile sdk) {
		installLock.lock();
		try {
			OriginMobile o = instance;
			// First instance in the process: nothing to stop, so it is published at once.
			if (o == null) publishInstance(sdk);
			else {
				boolean success = false;
				o.shutdown();
				for (int run = 0; run != 5; ++run) {
					try {
						if (o.awaitTermination(1, TimeUnit.MINUTES)) {
							success = true;
							publishInstance(sdk);
							break;
						} else Log.w("OriginMobile", "previous SDK shut down taking longer than 1 minute");
					} catch (InterruptedException ex) {
						Log.w("OriginMobile", "previous SDK shut down wait interrupted", ex);
					}
				}
				if (!success) throw new IllegalStateException("failed to stop previous SDK");
			}
		} finally {
			installLock.unlock();
		}
	}

	/**
	 * Destroys modules first, then stops the background and foreground pools. The finally block
	 * still opens the latch and releases the static slot if any of these steps throws.
	 */
	static void tearDown(OriginMobile sdk) {
		try {
			sdk.destroyModules();
			shutdownPool("background", sdk.backgroundExecutor);
			shutdownPool("foreground", sdk.foregroundExecutor);
		} finally {
			// Counted down before installLock is taken, because stopPrevious waits on this latch
			// while holding that lock; in the reverse order, the wait would only end at its
			// five-minute limit.
			sdk.terminationLatch.countDown();

			installLock.lock();
			try {
				// Cleared only if this instance is still the published one, so tearing down a
				// replaced instance never erases its successor.
				if (instance == sdk) instance = null;
			} finally {
				installLock.unlock();
			}
		}
	}


	/**
	 * Registered with the cleaner's reference queue; a cleared reference is what isShutdown() and
	 * context() treat as shut down.
	 */
	final WeakReference<Context> contextRef;
	private final MainThreadExecutor foregroundExecutor;
	private final BackgroundExecutor backgroundExecutor;
	private final ReadWriteLock moduleLock;
	/**
	 * Values are a provider (not loaded), a SettableFuture (loading), an OriginModule (loaded) or
	 * a Throwable (failed or unloaded). Insertion order is used by destroyModules in reverse.
	 */
	private final LinkedHashMap<Class<? extends OriginModule>, Object> modules;
	/**
	 * Opened exactly once, by tearDown.
	 */
	private final CountDownLatch terminationLatch;
	private final ReadWriteLock descriptorLock;
	/**
	 * descriptors keeps the latest descriptor per module; pendingDescriptors keeps only those
	 * stored since the last notification.
	 */
	private final IdentityHashMap<OriginModule, ProtobufMessage> descriptors, pendingDescriptors;
	private final IdentityHashMap<Consumer<Map<OriginModule, ProtobufMessage>>, Boolean> descriptorCallbacks;
	private final UUID startupUuid;
	private final AppDescriptor appDescriptor;
	/**
	 * Non-null while a notification is scheduled; set and read under descriptorLock.
	 */
	private ScheduledTask descriptorsUpdateTask;
	final SharedPreferences preferences;

	OriginMobile(Initializer i) {
		final Context ctx = i.appContext;
		final ContextCleaner c = new ContextCleaner(this);

		startupUuid = UUID.randomUUID();
		appDescriptor = Initializer.buildDescriptor(i);

		contextRef = new WeakReference<>(ctx, c.referenceQueue);
		final String processName = appDescriptor.processName();
		SharedPreferences sp = null;
		try {
			// The file name is derived from the process name, so each process uses its own
			// preferences file. On failure, preferences stays null, settings reads return their
			// defaults and writes do nothing.
			sp = ctx.getSharedPreferences(Gzip.compressString("pgogm_" + processName), 0);
		} catch (Throwable ignored) {}
		preferences = sp;

		foregroundExecutor = new MainThreadExecutor(ctx.getMainLooper());
		backgroundExecutor = new BackgroundExecutor();

		moduleLock = Sync.newReadWriteLock();
		modules = new LinkedHashMap<>();
		terminationLatch = new CountDownLatch(1);

		descriptorLock = Sync.newReadWriteLock();
		descriptors = new IdentityHashMap<>();
		pendingDescriptors = new IdentityHashMap<>();
		descriptorCallbacks = new IdentityHashMap<>();

		// Each instance starts its own cleaner thread, and does so only after every field is
		// assigned.
		new Thread(c).start();
	}

	public AppDescriptor app() {
		return appDescriptor;
	}

	/**
	 * Returns true once tearDown has run, and false if the timeout passes first.
	 */
	public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
		return terminationLatch.await(timeout, unit);
	}

	public ListeningScheduledExecutorService background() {
		return backgroundExecutor;
	}

	/**
	 * Off the main thread, the callable runs inline on the caller's thread, whatever thread that
	 * is, and its result or exception is wrapped in a completed future.
	 */
	public <V> ListenableFuture<V> callInBackground(Callable<V> code) {
		if (Sync.isMainThread()) return backgroundExecutor.submit(code);
		try {
			return Futures.immediateFuture(code.call());
		} catch (Exception ex) {
			return Futures.immediateFailedFuture(ex);
		}
	}

	/**
	 * The mirror of callInBackground: code runs inline on the main thread, and calls from any
	 * other thread are submitted to the main-thread executor.
	 */
	public <V> ListenableFuture<V> callInForeground(Callable<V> code) {
		if (!Sync.isMainThread()) return foregroundExecutor.submit(code);
		try {
			return Futures.immediateFuture(code.call());
		} catch (Exception ex) {
			return Futures.immediateFailedFuture(ex);
		}
	}

	/**
	 * The returned PuntingTask is itself the future; it is posted to the foreground executor with
	 * zero delay and also given the background executor.
	 */
	public <V> ListenableFuture<V> callPunting(Callable<V> code) {
		final PuntingTask task = new PuntingTask(foregroundExecutor, backgroundExecutor, code);
		foregroundExecutor.postTask(task, 0L, false);
		return task;
	}

	/**
	 * Unlike callPunting, this returns the future from scheduleTask rather than the task itself.
	 */
	public <V> ListenableFuture<V> callPuntingDelayed(Callable<V> code, long delay, TimeUnit unit) {
		return foregroundExecutor.scheduleTask(new PuntingTask(foregroundExecutor, backgroundExecutor, code), delay, unit);
	}

	/**
	 * Throws IllegalStateException once shutdown() has cleared the reference.
	 */
	public Context context() {
		final Context ctx = contextRef.get();
		if (ctx == null) throw new IllegalStateException();
		return ctx;
	}

	public ProtobufMessage descriptorOf(OriginModule module) {
		module.sdk();
		final Lock lock = descriptorLock.readLock();
		lock.lock();
		try {
			// Null until the module's first storeDescriptor call.
			return descriptors.get(module);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Returns only fully loaded modules; an absent entry, a provider, a pending future or a stored
	 * failure all give null.
	 */
	@SuppressWarnings("unchecked")
	public <M extends OriginModule> M findModule(Class<M> type) {
		final Lock lock = moduleLock.readLock();
		lock.lock();
		try {
			final Object o = modules.get(type);
			return o instanceof OriginModule ? (M) o : null;
		} finally {
			lock.unlock();
		}
	}

	public ListeningScheduledExecutorService foreground() {
		return foregroundExecutor;
	}

	public JSONObject getJsonObjectSetting(String key, JSONObject defaultValue) {
		// Values are written by putJsonObjectSetting as compressed strings; a missing value, a
		// decompression error or a JSON parse error all return defaultValue.
		final String encoded = getSetting(key, "");
		if (encoded.isEmpty()) return defaultValue;

		try {
			return new JSONObject(Gzip.decompressString(encoded));
		} catch (Throwable ex) {
			return defaultValue;
		}
	}

	public long getLongSetting(String key, long defaultValue) {
		return preferences == null ? defaultValue : preferences.getLong(key, defaultValue);
	}

	/**
	 * Throws IllegalArgumentException unless the module is already loaded; it never triggers a
	 * load.
	 */
	public <M extends OriginModule> M getModule(Class<M> type) {
		final M m = findModule(type);
		if (m == null) throw new IllegalArgumentException();
		return m;
	}

	public <M extends OriginModule> void getOrLoadModule(Class<M> type, BiConsumer<M, ? super Throwable> code) {
		final M m = findModule(type);
		// An already loaded module is delivered at once on the caller's thread; otherwise the
		// callback runs when the background load completes, with either the module or the error.
		if (m != null) code.accept(m, null);
		else MoreFutures.addFallibleListener(backgroundExecutor.submit(() -> getOrLoadModuleSync(type)), code);
	}

	/**
	 * Must not run on the main thread. The fast path uses the read lock. The slow path takes the
	 * write lock, resolves a provider, loads through it and rethrows a stored failure. A loading
	 * future found here belongs to another load, so it is awaited after the lock is released.
	 */
	@SuppressWarnings("unchecked")
	public <M extends OriginModule> M getOrLoadModuleSync(Class<M> type) {
		Sync.checkNonMainThread();

		M r = findModule(type);
		if (r == null) {
			Sync.checkNonMainThread();

			final Lock lock = moduleLock.writeLock();
			lock.lock();
			Object o;
			try {
				o = modules.get(type);
				// Reflection failures surface as IllegalArgumentException and are not stored, so a
				// later request tries ofProvider() again.
				if (o == null) o = fetchProvider(type);
				// loadModule releases and re-acquires this same lock around provide/setup, which
				// is why the lock is passed in.
				if (o instanceof OriginModule.Provider) o = loadModule(lock, type, (OriginModule.Provider) o);
				if (o instanceof Throwable)
					throw new IllegalStateException("module failed to load", (Throwable) o);
			} finally {
				lock.unlock();
			}

			// A future means a load is in progress. If that load is waiting, directly or
			// indirectly, for this same type, the future never completes here, so the one-minute
			// timeout is reported as a recursive dependency; a load that is merely slower than a
			// minute is reported the same way.
			if (o instanceof Future) {
				try {
					o = ((Future) o).get(1, TimeUnit.MINUTES);
				} catch (TimeoutException ex) {
					throw new IllegalStateException("recursive dependency on " + type + " detected");
				} catch (ExecutionException | InterruptedException ex) {
					throw new IllegalStateException("module failed to load", ex);
				}
			}

			r = (M) o;
		}

		return r;
	}

	public String getSetting(String key, String defaultValue) {
		return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
	}

	/**
	 * True after shutdown(), or if the referenced context is otherwise gone.
	 */
	public boolean isShutdown() {
		return contextRef.get() == null;
	}

	public boolean isTerminated() {
		return terminationLatch.getCount() == 0L;
	}

	/**
	 * Any failure, including a null value, is swallowed and nothing is stored.
	 */
	public void putJsonObjectSetting(String key, JSONObject value) {
		try {
			putSetting(key, Gzip.compressString(value.toString()));
		} catch (Throwable ignored) {}
	}

	/**
	 * apply() writes asynchronously; nothing happens if preferences is null.
	 */
	public void putLongSetting(String key, long value) {
		if (preferences != null) preferences.edit().putLong(key, value).apply();
	}

	public void putSetting(String key, String value) {
		if (preferences != null) preferences.edit().putString(key, value).apply();
	}

	/**
	 * Identity set: registering the same consumer twice keeps one entry, and it receives only
	 * batches sent after registration.
	 */
	public void registerDescriptorsUpdateCallback(Consumer<Map<OriginModule, ProtobufMessage>> code) {
		final Lock lock = descriptorLock.writeLock();
		lock.lock();
		try {
			descriptorCallbacks.put(code, true);
		} finally {
			lock.unlock();
		}
	}

	public void removeSetting(String key) {
		if (preferences != null) preferences.edit().remove(key).apply();
	}

	/**
	 * Only Exception is caught; an Error thrown by code on the calling thread propagates to the
	 * caller.
	 */
	public ListenableFuture<?> runInBackground(Runnable code) {
		if (Sync.isMainThread()) return backgroundExecutor.submit(code);
		try {
			code.run();
		} catch (Exception ex) {
			return Futures.immediateFailedFuture(ex);
		}
		return Futures.immediateVoidFuture();
	}

	public ListenableFuture<?> runInForeground(Runnable code) {
		if (!Sync.isMainThread()) return foregroundExecutor.submit(code);
		try {
			code.run();
		} catch (Exception ex) {
			return Futures.immediateFailedFuture(ex);
		}
		return Futures.immediateVoidFuture();
	}

	/**
	 * Same as callPunting for a Runnable; the posted task is returned as the future.
	 */
	public ListenableFuture<?> runPunting(Runnable code) {
		final PuntingTask task = new PuntingTask(foregroundExecutor, backgroundExecutor, code);
		foregroundExecutor.postTask(task, 0L, false);
		return task;
	}

	public ListenableFuture<?> runPuntingDelayed(Runnable code, long delay, TimeUnit unit) {
		return foregroundExecutor.scheduleTask(new PuntingTask(foregroundExecutor, backgroundExecutor, code), delay, unit);
	}

	public ListenableFuture<?> schedulePuntingWithFixedDelay(Runnable code, long initialDelay, long delay, TimeUnit unit) {
		final RepeatingPuntingTask task = new FixedDelayPuntingTask(foregroundExecutor, backgroundExecutor, code,
			unit.toMillis(initialDelay), unit.toMillis(delay));
		// The first post uses the delay the task's constructor computed into delayMillis from the
		// millisecond values above.
		foregroundExecutor.postTask(task, task.delayMillis, false);
		return task;
	}

	/**
	 * enqueue() hands the reference to the cleaner's queue; clear() ensures get() returns null, so
	 * isShutdown() becomes true and context() starts throwing.
	 */
	public void shutdown() {
		contextRef.enqueue();
		contextRef.clear();
	}

	public UUID startupId() {
		return startupUuid;
	}

	@Override
	public String toString() {
		return "OriginMobile[" + startupUuid + "]";
	}

	public void unregisterDescriptorsUpdateCallback(Consumer<Map<OriginModule, ProtobufMessage>> l) {
		final Lock lock = descriptorLock.writeLock();
		lock.lock();
		try {
			descriptorCallbacks.remove(l);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Calls a static no-argument ofProvider() declared on the type itself, so an inherited one is
	 * not found. Reflection errors, and a return value that is not a Provider (null included),
	 * become IllegalArgumentException.
	 */
	private static OriginModule.Provider fetchProvider(Class<? extends OriginModule> type) {
		Object e;
		try {
			e = type.getDeclaredMethod("ofProvider").invoke(null);
		} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ex) {
			e = ex;
		}
		if (e instanceof Throwable)
			throw new IllegalArgumentException("unable to access " + type.getSimpleName() + "::ofProvider()", (Throwable) e);
		else if (e instanceof OriginModule.Provider) return (OriginModule.Provider) e;
		else throw new IllegalArgumentException(type.getSimpleName() + "::ofProvider() did not return a provider");
	}

	/**
	 * Called with the write lock held, and returns with it held. It returns the module on success
	 * or the Throwable on failure, and the map's entry for the type ends up the same as the return
	 * value.
	 */
	private Object loadModule(Lock lock, Class type, OriginModule.Provider provider) {
		// Rejects a provider whose module type could not be cast to the requested key type.
		if (!type.isAssignableFrom(provider.moduleType()))
			throw new IllegalArgumentException(provider.getClass() + " provides module type " + provider.moduleType() + ", which is not assignable to " + type);

		final Context ctx = context();
		final SettableFuture sf = SettableFuture.create();
		OriginModule instance = null;
		Object r;

		// The future is stored before unlocking, so other threads see the load in progress and
		// wait on it rather than starting a second load.
		modules.put(type, sf);
		lock.unlock();

		try {
			try {
				// A null from provide() makes setup throw NullPointerException, which is handled
				// like any other failure, with no instance to destroy.
				r = instance = provider.provide(this, ctx);
				instance.setup(ctx);
				sf.set(r);
			} catch (Throwable ex) {
				// A module that was created but failed setup is destroyed; a failure of destroy
				// itself is only logged so the original error is kept.
				if (instance != null) try {
					instance.destroy();
				} catch (Throwable ex0) {
					Log.w("OriginMobile", "failed to destroy module", ex0);
				}
				r = ex;
				sf.setException(ex);
			}
		} finally {
			lock.lock();
		}

		if (r instanceof OriginModule) {
			// Removing before re-inserting moves the type to the end of insertion order, so the
			// order follows load completion. If A's setup loads B, B finishes first, and
			// destroyModules later destroys A before B.
			modules.remove(type);

			instance = (OriginModule) r;
			modules.put(type, instance);
		} else {
			// The failure replaces the future, so later requests rethrow it instead of retrying
			// the load.
			modules.put(type, r);
			Log.w("OriginMobile", "failed to load module " + type, (Throwable) r);
		}

		return r;
	}

	/**
	 * The latest descriptor per module wins. The first store schedules a notification 10 ms later,
	 * and stores made before it runs join the same batch. If scheduling is rejected because the
	 * executor has shut down, no notification is pending and the next store tries again.
	 */
	final void storeDescriptor(OriginModule module, ProtobufMessage descriptor) {
		module.sdk();
		final Lock lock = descriptorLock.writeLock();
		lock.lock();
		try {
			descriptors.put(module, descriptor);
			pendingDescriptors.put(module, descriptor);
			if (descriptorsUpdateTask == null) try {
				descriptorsUpdateTask = backgroundExecutor.scheduleTask(
					new ScheduledTask(backgroundExecutor, this::notifyDescriptorsUpdated, null), 10L, TimeUnit.MILLISECONDS);
			} catch (RejectedExecutionException ignored) {}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Works on a snapshot so no lock is held while modules run destroy(); entries are taken from
	 * the end, so modules are destroyed in reverse load order.
	 */
	private void destroyModules() {
		final List<Map.Entry<Class<? extends OriginModule>, Object>> entries;
		// One shared exception marks every unloaded entry, so later getOrLoadModuleSync calls
		// throw instead of reloading.
		final IllegalStateException unloaded = new IllegalStateException("module unloaded");

		moduleLock.readLock().lock();
		try {
			entries = new ArrayList(modules.entrySet());
		} finally {
			moduleLock.readLock().unlock();
		}

		while (!entries.isEmpty()) {
			final Map.Entry<Class<? extends OriginModule>, Object> entry = entries.remove(entries.size() - 1);
			final OriginModule m = entry.getValue() instanceof OriginModule ? (OriginModule) entry.getValue() : null;
			// Providers, futures and stored failures have nothing to destroy and keep their
			// entries.
			if (m == null) continue;

			try {
				m.destroy();
			} catch (Exception ex) {
				Log.w("OriginMobile", String.format("failed to destroy module %s", m), ex);
			}

			moduleLock.writeLock().lock();
			try {
				modules.put(entry.getKey(), unloaded);
			} finally {
				moduleLock.writeLock().unlock();
			}
		}
	}

	private void notifyDescriptorsUpdated() {
		final Map<OriginModule, ProtobufMessage> m;
		final Consumer<Map<OriginModule, ProtobufMessage>>[] cb;

		final Lock lock = descriptorLock.readLock();
		lock.lock();
		try {
			// The batch is copied and pending is cleared together under the lock, so a store made
			// after this point starts a new batch.
			m = Collections.unmodifiableMap(new IdentityHashMap<>(pendingDescriptors));
			//noinspection unchecked
			cb = descriptorCallbacks.keySet().toArray(new Consumer[0]);
			pendingDescriptors.clear();
		} finally {
			// Reset in finally so that the next storeDescriptor always schedules a new
			// notification.
			descriptorsUpdateTask = null;
			lock.unlock();
		}

		for (final Consumer<Map<OriginModule, ProtobufMessage>> c : cb) {
			try {
				// Each callback's exception is ignored, so one failing callback does not stop the
				// others from being notified.
				c.accept(m);
			} catch (Throwable ignored) {}
		}
	}
}
