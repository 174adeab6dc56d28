/*
 * Sets up the ad SDK: a Builder collects the Application, the environment name, the debug flag,
 * the master switch and the test device ids, and init hands the builder to the shared
 * GameAdManager held in GameAdHolder.instance. Callers then follow progress through that manager's
 * initState, either by polling isInitialized or by registering a listener that is at once told the
 * current state. The static testDeviceIds list filled by addTestDevice is only read by the
 * three-argument init.
 */
package com.transsion.gamead;

import android.app.Application;
import android.os.Handler;

import com.transsion.gamead.proguard.RuntimeFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry class for init SDK.<br/>
 */
public class AdInitializer {

  /**
   * Shared across the process; the three-argument init passes this same list object to the
   * builder, not a copy.
   */
  private static final ArrayList testDeviceIds = new ArrayList<>();

  public static class Builder {
    private final Application application;
    private String env;
    private boolean debuggable;
    private boolean totalSwitch = true;
    private List testDeviceIds;

    public Builder(Application application) {
      if (application == null) {
        throw new NullPointerException();
      } else {
        this.application = application;
      }
    }

    public Builder autoRetry(boolean retry) {
      // Writes a global flag at once instead of storing it on the builder, so it takes effect even
      // if build or init is never called.
      RuntimeFlags.INSTANCE.retryEnabled = retry;
      return this;
    }

    public Application getApplication() {
      return this.application;
    }

    public String getEnv() {
      return this.env;
    }

    public List<String> getTestDeviceIds() {
      return testDeviceIds;
    }

    public boolean isDebuggable() {
      return this.debuggable;
    }

    public boolean isTotalSwitch() {
      return totalSwitch;
    }

    public Builder setDebuggable(boolean debuggable) {
      this.debuggable = debuggable;
      // The environment is derived only when none was set, so call order matters: setEnv("x") then
      // setDebuggable(true) keeps "x", while no env (or a null one) followed by
      // setDebuggable(true) gives "test".
      if (env == null) {
        env = debuggable ? "test" : "release";
      }
      return this;
    }

    public Builder setEnv(String env) {
      this.env = env;
      return this;
    }

    /**
     * @param testDeviceIds test deviceId list
     * @return builder entity
     */
    public Builder setTestDeviceIds(List<String> testDeviceIds) {
      this.testDeviceIds = testDeviceIds;
      return this;
    }

    public Builder setTotalSwitch(boolean totalSwitch) {
      this.totalSwitch = totalSwitch;
      return this;
    }

  }

  public static void addTestDevice(String deviceId){
    testDeviceIds.add(deviceId);
  }

  public static void init(Builder builder) {
    GameAdHolder.instance.init(builder);
  }

  public static boolean isInitialized() {
    // 200 is the value the init task stores on success; it stores 400 on failure.
    return GameAdHolder.instance.initState == 200;
  }

  public static void setInitListener(InitListener initListener) {
    GameAdManager manager = GameAdHolder.instance;
    // The listener is a single static slot, so a second call replaces the first listener.
    GameAdManager.initListener = initListener;
    // Deliver the current state to the new listener right away
    GameAdManager.sendInitState(manager.initState);
  }

  public static void unInit() {
    Handler handler = GameAdManager.uiHandler;
    if (handler != null) {
      // Only drops pending messages on the UI handler; initState and the listener are left as they
      // are.
      handler.removeCallbacksAndMessages(null);
    }
  }

  public static void init(Application app, String env, boolean debuggable) {
    // setEnv runs before setDebuggable, so passing a null env makes the debug flag choose "test"
    // or "release"; the master switch is always true here.
    init(new Builder(app).setEnv(env).setTestDeviceIds(testDeviceIds).setDebuggable(debuggable).setTotalSwitch(true));
  }

}
