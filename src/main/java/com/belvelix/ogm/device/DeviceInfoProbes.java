/*
 * Reads device facts from Android system services, global and secure settings, the Build constants
 * and the kernel boot id, and writes them into descriptor builders. newDescriptorBuilder assembles
 * a full builder from defaults, build info and boot info, then runs the apply methods for type,
 * name, locales, capabilities and screen. Each apply method only overwrites its own properties, so
 * a later refresh can rerun them on a builder made from an earlier descriptor. Service lookups go
 * through AndroidContexts.withSystemService, with a fallback value as the final argument.
 */
package com.belvelix.ogm.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.belvelix.ogm.util.AndroidContexts;
import com.belvelix.ogm.util.AndroidSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class DeviceInfoProbes {
  public static final int DEFAULT_TYPE = 0;

  public static BuildDescriptor collectBuildInfo(Context context) {
    // Maps the literal "unknown", which Build fields may report, to an empty string; other values
    // pass through unchanged.
    Function<String,String> assignBlank = s ->
        "unknown".equals(Strings.nullToEmpty(s)) ? "" : s;

    BuildDescriptor.Builder builder = BuildDescriptor.ofBuilder()
        .make(assignBlank.apply(Build.MANUFACTURER))
        .model(assignBlank.apply(Build.MODEL))
        .operatingSystemVersion(assignBlank.apply(Build.VERSION.RELEASE))
        .supportedAbis(String.join(",", Build.SUPPORTED_ABIS))
        .logicalProcessors(Runtime.getRuntime().availableProcessors());

    // Total RAM comes from ActivityManager.MemoryInfo.totalMem, with 0L passed as the fallback
    // value.
    builder.totalMemoryBytes(AndroidContexts.withSystemService(context,
        ActivityManager.class, Context.ACTIVITY_SERVICE,
        am -> {
          ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
          am.getMemoryInfo(info);
          return info.totalMem;
        },
        0L));

    return builder.build();
  }

  public static void applyScreen(DeviceDescriptor.Builder builder, Context context) {
    final float density = context.getResources().getDisplayMetrics().density;
    builder.screenPixelRatio(density)
        .screenSizeDips(AndroidContexts.withSystemService(context,
            WindowManager.class, Context.WINDOW_SERVICE,
            wm -> {
              Point point = new Point();
              // getRealSize includes the system decorations, so this is the full display size,
              // in pixels; it is stored in dips.
              wm.getDefaultDisplay().getRealSize(point);
              // Divides by density and rounds, so a 1080 by 2400 pixel display at density 2.625
              // gives 411 by 914 dips.
              point.set(Math.round(point.x / density), Math.round(point.y / density));
              return point;
            },
            new Point()));
  }

  public static void applyCapabilities(DeviceDescriptor.Builder builder, Context context) {
    final ContentResolver resolver = context.getContentResolver();
    // Each call sets the key on true and deletes it on false, so a rerun clears capabilities that
    // have since turned off. The hinge-angle feature constant exists only from API level 30, hence
    // the SDK check before querying it. CAPABILITY_LIMIT_TRACKING is not set here.
    builder
        .capability(DeviceDescriptor.CAPABILITY_BLUETOOTH,          AndroidSettings.getGlobalBoolean(resolver, Settings.Global.BLUETOOTH_ON))
        .capability(DeviceDescriptor.CAPABILITY_WIFI,               AndroidSettings.getGlobalBoolean(resolver, Settings.Global.WIFI_ON))
        .capability(DeviceDescriptor.CAPABILITY_ACCESSIBILITY,      AndroidSettings.getSecureBoolean(resolver, Settings.Secure.ACCESSIBILITY_ENABLED))
        .capability(DeviceDescriptor.CAPABILITY_AUTO_TIME_ZONE,     AndroidSettings.getGlobalBoolean(resolver, Settings.Global.AUTO_TIME_ZONE))
        .capability(DeviceDescriptor.CAPABILITY_ADB,                AndroidSettings.getGlobalBoolean(resolver, Settings.Global.ADB_ENABLED))
        .capability(DeviceDescriptor.CAPABILITY_FOLDABLE,           Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            AndroidContexts.hasSystemFeature(context, PackageManager.FEATURE_SENSOR_HINGE_ANGLE));
  }

  public static void applyDeviceType(DeviceDescriptor.Builder builder, Context context) {
    // DEFAULT_TYPE serves as the not-yet-detected marker. System features are checked first, watch
    // or automotive before leanback or television, and the current UI mode is consulted only if
    // none of them matches.
    int type = DEFAULT_TYPE;

    if (AndroidContexts.hasSystemFeature(context, PackageManager.FEATURE_WATCH) ||
        AndroidContexts.hasSystemFeature(context, PackageManager.FEATURE_AUTOMOTIVE)) {
      type = 6;
    } else if (AndroidContexts.hasSystemFeature(context, PackageManager.FEATURE_LEANBACK) ||
        AndroidContexts.hasSystemFeature(context, PackageManager.FEATURE_TELEVISION)) {
      type = 3;
    }

    if (type == DEFAULT_TYPE) {
      type = AndroidContexts.withSystemService(context, UiModeManager.class, Context.UI_MODE_SERVICE,
          uiModeManager -> {
            // A device without the television features whose UI mode type is television still ends
            // up as 3.
            switch (uiModeManager.getCurrentModeType()) {
              case Configuration.UI_MODE_TYPE_TELEVISION:
                return 3;
              case Configuration.UI_MODE_TYPE_APPLIANCE:
              case Configuration.UI_MODE_TYPE_WATCH:
              case Configuration.UI_MODE_TYPE_VR_HEADSET:
                return 6;
              default:
                return DEFAULT_TYPE;
            }
          }, DEFAULT_TYPE);
    }

    // Falls back to type 1 when nothing more specific was detected
    builder.type(type == DEFAULT_TYPE ? 1 : type);
  }

  @SuppressLint("MissingPermission")
  public static void applyName(DeviceDescriptor.Builder builder, Context context) {
    String result = "";
    // Reading the Bluetooth name needs BLUETOOTH, plus BLUETOOTH_CONNECT from API level 31 on.
    if (AndroidContexts.hasPermission(context, Manifest.permission.BLUETOOTH) &&
        (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            AndroidContexts.hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT))) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        result = AndroidContexts.withSystemService(context, BluetoothManager.class,
            Context.BLUETOOTH_SERVICE,
            bm -> bm.getAdapter().getName(),
            "");
      } else {
        // Any failure here, including getDefaultAdapter returning null on hardware without
        // Bluetooth, leaves the name empty so the settings fallback below can run.
        try {
          result = Strings.nullToEmpty(BluetoothAdapter.getDefaultAdapter().getName());
        } catch (Throwable ignored) {
        }
      }
    }

    // Settings.Global.DEVICE_NAME exists only from API level 25, so older devices without a
    // readable Bluetooth name keep the empty string.
    if (result.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      result = AndroidSettings.getGlobalString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    builder.name(result);
  }

  public static DeviceDescriptor.Builder newDescriptorBuilder(Context context) {
    DeviceDescriptor.Builder builder = DeviceDescriptor.ofBuilder()
        .build(DeviceInfoProbes.collectBuildInfo(context));

    // Boot time is wall-clock now minus time since boot. For example, 1,700,000,000,000 ms now and
    // 3,600,000 ms elapsed give 1,699,996,400 seconds.
    BootDescriptor.Builder bootDescriptorBuilder = BootDescriptor.ofBuilder()
        .timestampSeconds(
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - SystemClock.elapsedRealtime()));

    // -1 is passed as the fallback boot count.
    bootDescriptorBuilder = bootDescriptorBuilder.count(AndroidSettings.getGlobalInt(context.getContentResolver(),
        Settings.Global.BOOT_COUNT, -1));

    try {
      File bootIdFile = new File("/proc/sys/kernel/random/boot_id");
      List<String> lines;
      // java.nio.file is available only from API level 26, so older releases read the file with
      // Guava.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        lines = Files.readAllLines(bootIdFile.toPath(), StandardCharsets.UTF_8);
      } else {
        lines = com.google.common.io.Files.readLines(bootIdFile, StandardCharsets.UTF_8);
      }
      // The lines are joined and trimmed so the id carries no trailing newline; any read failure
      // leaves an empty id.
      bootDescriptorBuilder.id(String.join("", lines).trim());
    } catch (Throwable ignored) {
      bootDescriptorBuilder.id("");
    }

    builder = builder.boot(bootDescriptorBuilder.build());

    // Timestamp and ids keep their ofBuilder defaults here and must be set by the caller before
    // building.
    applyDeviceType(builder, context);
    applyName(builder, context);
    applyLocales(builder, context);
    applyCapabilities(builder, context);
    applyScreen(builder, context);

    return builder;
  }

  public static void applyLocales(DeviceDescriptor.Builder builder, Context context) {
    builder
        .locale(Locale.getDefault().toLanguageTag())
        .inputLocales(AndroidContexts.withSystemService(context, InputMethodManager.class, Context.INPUT_METHOD_SERVICE,
            imm -> {
              // The set removes languages shared by several input methods. Its iteration order is
              // unspecified, so the list order can differ between calls.
              HashSet<String> set = new HashSet<>();

              for (InputMethodInfo methodInfo : imm.getEnabledInputMethodList()) {
                for (InputMethodSubtype subtype : imm.getEnabledInputMethodSubtypeList(methodInfo, true)) {
                  String imLocale = subtype.getLanguageTag();
                  if (!Strings.isNullOrEmpty(imLocale)) {
                    set.add(imLocale);
                  }
                }
              }

              return set.isEmpty() ? Collections.emptyList() : new ArrayList<>(set);
            },
            Collections.emptyList()
        ));
  }
}
