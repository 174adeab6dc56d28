/*
 * Runs the SDK with a DeviceModule under Robolectric and checks the DeviceDescriptor it builds at
 * setup and on refresh. The first test fixes the device name setting, a nameless Bluetooth
 * adapter, a screen qualifier and a fake IdfaClient, then reads the setup snapshot. It then
 * renames the device, advances the main looper five minutes and takes the next descriptor from the
 * update callback. The second test adds no id client and expects no ids. tearDown stops each
 * test's sdk.
 */
package com.belvelix.ogm.device;

import static android.os.Looper.getMainLooper;
import static com.belvelix.ogm.TestModules.start;
import static com.belvelix.ogm.TestModules.stop;
import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.Pair;

import com.belvelix.ogm.OriginMobile;
import com.belvelix.ogm.OriginModule;
import com.belvelix.ogm.util.ProtobufMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class DeviceModuleTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private OriginMobile sdk;

  @After
  public void tearDown() throws Exception {
    stop(sdk);
  }

  @Test
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void snapshotAtSetupIsRefreshedEveryFiveMinutes() throws Exception {
    Settings.Global.putString(app.getContentResolver(), Settings.Global.DEVICE_NAME, "Test phone");
    // On Android 12+ an adapter may have no name: the name falls back to the device name setting.
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
    // With the adapter name cleared, the descriptor's name can only come from the DEVICE_NAME
    // setting written above.
    app.getSystemService(BluetoothManager.class).getAdapter().setName(null);
    // Fake id client that returns type "test", id "id-1" and a true flag. The assertions expect
    // these as the pair ("test", "id-1") plus CAPABILITY_LIMIT_TRACKING.
    final IdfaClient client = new IdfaClient() {
      @Override
      public String idType() {
        return "test";
      }

      @Override
      public Response sendRequest(OriginMobile sdk, Context context) {
        return new Response("id-1", true);
      }
    };
    sdk = start(OriginMobile.initializer().context(app).addModule(DeviceModule.ofProvider().addIdfaClient(client)));

    final DeviceModule module = sdk.getModule(DeviceModule.class);
    final DeviceDescriptor first = module.descriptor();
    // The module's own snapshot is the same instance the SDK hands out for it.
    assertSame(first, sdk.descriptorOf(module));
    assertEquals(Build.MODEL, first.build().model());
    assertTrue(first.boot().timestampSeconds() > 0);
    assertEquals(1, first.type());
    assertEquals("Test phone", first.name());
    assertEquals(Locale.getDefault().toLanguageTag(), first.locale());
    assertEquals(new Point(360, 640), first.screenSizeDips()); // 720x1280 px at density 2
    assertEquals(2f, first.screenPixelRatio(), 0f);
    assertEquals(Collections.singletonList(new Pair<>("test", "id-1")), first.ids());
    assertTrue(first.hasCapability(DeviceDescriptor.CAPABILITY_LIMIT_TRACKING));

    final BlockingQueue<Map<OriginModule, ProtobufMessage>> updates = new LinkedBlockingQueue<>();
    sdk.registerDescriptorsUpdateCallback(updates::add);
    Settings.Global.putString(app.getContentResolver(), Settings.Global.DEVICE_NAME, "Renamed");
    // Five minutes of main-looper time trigger the periodic refresh, which picks up the renamed
    // device.
    shadowOf(getMainLooper()).idleFor(5, MINUTES);
    DeviceDescriptor refreshed;
    // skip the notification of the setup snapshot, if it came after the registration
    while ((refreshed = (DeviceDescriptor) updates.poll(5, SECONDS).get(module)) == first) ;
    assertEquals("Renamed", refreshed.name());
    assertSame(refreshed, module.descriptor());
    // The boot descriptor carries over unchanged from the first snapshot.
    assertEquals(first.boot(), refreshed.boot());
  }

  @Test
  public void withoutPlayServicesNoIdIsCollected() throws Exception {
    // Because ofGooglePlay refuses here, the module has no id client to ask, so ids stay empty and
    // limit tracking stays unset.
    assertThrows(UnsupportedOperationException.class, () -> IdfaClient.ofGooglePlay(app));
    sdk = start(OriginMobile.initializer().context(app).addModule(DeviceModule.ofProvider()));
    final DeviceDescriptor d = sdk.getModule(DeviceModule.class).descriptor();
    assertTrue(d.ids().isEmpty());
    assertFalse(d.hasCapability(DeviceDescriptor.CAPABILITY_LIMIT_TRACKING));
  }
}
