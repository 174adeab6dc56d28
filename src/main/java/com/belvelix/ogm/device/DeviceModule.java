/*
 * Keeps the current DeviceDescriptor for the SDK module named "device". setup builds and publishes
 * a complete descriptor, then schedules refreshDescriptor at a fixed delay until destroy cancels
 * it. Each refresh starts from the previous descriptor, reruns the DeviceInfoProbes apply methods
 * and the IdfaClient queries, stamps the current time and publishes again. The IdfaClient
 * instances and the delay come from the Provider.
 */
package com.belvelix.ogm.device;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;
import com.belvelix.ogm.OriginMobile;
import com.belvelix.ogm.OriginModule;
import com.belvelix.ogm.util.MoreFutures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DeviceModule extends OriginModule {
  private static final long defaultUpdateDelaySeconds =
      TimeUnit.MINUTES.toSeconds(5);

  public static Provider ofProvider() {
    return new Provider();
  }

  private final IdfaClient[] idfaClients;
  private final long updateDelaySeconds;

  private DeviceDescriptor descriptor;
  private ListenableFuture refreshFuture;

  private DeviceModule(OriginMobile sdk, Context context, Provider provider) {
    super("device", sdk);

    // There is one client per id type, because addIdfaClient replaces an earlier client of the
    // same type. With none configured the Google Play client is tried; if it throws
    // UnsupportedOperationException the array stays empty and no ids are collected.
    IdfaClient[] idfaClients = provider.clientsByIdType.values().toArray(new IdfaClient[0]);
    if (idfaClients.length == 0) {
      try {
        idfaClients = new IdfaClient[]{ IdfaClient.ofGooglePlay(context) };
      } catch (UnsupportedOperationException exception) {
        Log.d("DeviceModule", "GMS client not available", exception);
      }
    }
    this.idfaClients = idfaClients;

    updateDelaySeconds = provider.updateDelaySeconds;
  }

  public DeviceDescriptor descriptor() {
    return descriptor;
  }

  @Override
  protected void setup(Context context) {
    final DeviceDescriptor.Builder builder = DeviceInfoProbes.newDescriptorBuilder(context);
    collectIdfas(builder, context);
    long timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    descriptor = builder.timestampSeconds(timestampSeconds).build();
    publishDescriptor(descriptor);

    // The first refresh comes one full delay after setup, since the initial delay equals the
    // period.
    refreshFuture = sdk().schedulePuntingWithFixedDelay(
        this::refreshDescriptor,
        updateDelaySeconds, updateDelaySeconds, TimeUnit.SECONDS);
  }

  @Override
  protected void destroy() {
    final ListenableFuture future = refreshFuture;
    refreshFuture = null;
    MoreFutures.cancelAndAwait(future);
  }

  private void collectIdfas(DeviceDescriptor.Builder builder, Context context) {
    boolean limitTracking = false;
    final List<Pair<String, String>> ids = new ArrayList<>();

    // A client that throws or returns null is skipped. limitTracking ends true if any responding
    // client reports it, and empty ids are left out.
    for (IdfaClient client : idfaClients) {
      final IdfaClient.Response response;
      try {
        response = client.sendRequest(sdk(), context);
      } catch (Exception exception) {
        Log.w("DeviceModule", "failed to probe device id", exception);
        continue;
      }

      if (response == null) {
        continue;
      }

      limitTracking |= response.limitTracking();
      if (!response.id().isEmpty()) {
        ids.add(new Pair<>(client.idType(), response.id()));
      }
    }

    // ids replaces the whole list, so ids from an earlier run that no client returns now are
    // dropped.
    builder.capability(DeviceDescriptor.CAPABILITY_LIMIT_TRACKING, limitTracking)
        .ids(ids);
  }

  private void refreshDescriptor() {
    final Context context;
    try {
      // If the SDK has no context any more, this run is skipped and the old descriptor stays.
      context = sdk().context();
    } catch (IllegalStateException exception) {
      return;
    }
    // Build and boot info are carried over from the previous descriptor rather than probed again.
    final DeviceDescriptor.Builder builder = descriptor.toBuilder();
    DeviceInfoProbes.applyDeviceType(builder, context);
    DeviceInfoProbes.applyName(builder, context);
    DeviceInfoProbes.applyLocales(builder, context);
    DeviceInfoProbes.applyCapabilities(builder, context);
    DeviceInfoProbes.applyScreen(builder, context);
    collectIdfas(builder, context);

    long timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    descriptor = builder.timestampSeconds(timestampSeconds).build();
    publishDescriptor(descriptor);
  }

  public static final class Provider extends OriginModule.Provider<DeviceModule> {
    private final HashMap<String, IdfaClient> clientsByIdType = new HashMap<>();
    private long updateDelaySeconds = defaultUpdateDelaySeconds;

    private Provider() {
      super(DeviceModule.class);
    }

    public Provider addIdfaClient(IdfaClient client) {
      clientsByIdType.put(client.idType(), client);
      return this;
    }

    /**
     * Delays are truncated to whole seconds and zero selects the five-minute default, so 500 ms
     * becomes 0 and then 300 seconds. Negative delays are rejected.
     */
    public Provider updateDelay(long delay, TimeUnit unit) {
      Preconditions.checkArgument(delay >= 0);
      long delaySeconds = unit.toSeconds(delay);
      this.updateDelaySeconds = delaySeconds == 0 ? defaultUpdateDelaySeconds : delaySeconds;
      return this;
    }

    @Override
    protected DeviceModule provide(OriginMobile sdk, Context context) {
      return new DeviceModule(sdk, context, this);
    }
  }
}
