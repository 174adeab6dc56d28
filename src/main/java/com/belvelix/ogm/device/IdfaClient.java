package com.belvelix.ogm.device;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.common.base.Strings;
import com.belvelix.ogm.OriginMobile;

/**
 * Source of one kind of advertising id. DeviceModule asks each client for its id off the main
 * thread; an app can add its own clients through DeviceModule.Provider.addIdfaClient.
 */
public abstract class IdfaClient {
  private static final String GMS_PACKAGE = "com.google.android.gms";

  /**
   * The Google Play services client (id type "gaid"). Throws UnsupportedOperationException when
   * Google Play services are not installed.
   */
  public static IdfaClient ofGooglePlay(Context context) {
    try {
      context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
    } catch (PackageManager.NameNotFoundException exception) {
      throw new UnsupportedOperationException("Google Play services not installed", exception);
    }
    return new GooglePlay();
  }

  public abstract String idType();

  /** Returns the id, or null when there is none. Runs off the main thread. */
  public abstract Response sendRequest(OriginMobile sdk, Context context) throws Exception;

  public static final class Response {
    private final String id;
    private final boolean limitTracking;

    /** A null id is stored as "". */
    public Response(String id, boolean limitTracking) {
      this.id = Strings.nullToEmpty(id);
      this.limitTracking = limitTracking;
    }

    public String id() {
      return id;
    }

    public boolean limitTracking() {
      return limitTracking;
    }
  }

  private static final class GooglePlay extends IdfaClient {
    @Override
    public String idType() {
      return "gaid";
    }

    @Override
    public Response sendRequest(OriginMobile sdk, Context context) throws Exception {
      final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
      return new Response(info.getId(), info.isLimitAdTrackingEnabled());
    }
  }
}
