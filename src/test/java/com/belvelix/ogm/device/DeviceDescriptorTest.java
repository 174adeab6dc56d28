/*
 * Checks that a DeviceDescriptor survives serialization. bytes() writes the full descriptor with
 * ProtobufWriter and appends an extra UTF-8 field 99. Each test then merges those bytes into an
 * empty descriptor through ProtobufReader. One test expects an equal descriptor back, so the
 * unknown field must be skipped; the other cuts the bytes short and expects IllegalStateException.
 */
package com.belvelix.ogm.device;

import static org.junit.Assert.*;

import android.graphics.Point;
import android.util.Pair;

import com.belvelix.ogm.util.ProtobufReader;
import com.belvelix.ogm.util.ProtobufWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceDescriptorTest {
  /**
   * Empty merge target, so every value in the result must come from the bytes.
   */
  private static final DeviceDescriptor DEFAULT = DeviceDescriptor.ofBuilder().build();
  private final DeviceDescriptor descriptor = DeviceDescriptor.ofBuilder()
      .timestampSeconds(1_700_000_000L).type(3).name("Living room")
      .build(BuildDescriptor.ofBuilder().make("Maker").model("M1").operatingSystemVersion("15")
          .supportedAbis("arm64-v8a,armeabi-v7a").logicalProcessors(8).totalMemoryBytes(8L << 30).build())
      .boot(BootDescriptor.ofBuilder().timestampSeconds(1_699_990_000L).count(-1).id("b-1").build())
      .capability(DeviceDescriptor.CAPABILITY_WIFI, true).capability(DeviceDescriptor.CAPABILITY_ADB, true)
      .capability(503, true)
      .ids(Arrays.asList(new Pair<>("gaid", "x"), new Pair<>("test", "y")))
      .userAgent("UA/1").locale("de-DE").inputLocales(Arrays.asList("de-DE", "en-US"))
      .screenSizeDips(new Point(1080, 2340)).screenPixelRatio(2.75f).utcOffsetSeconds(-18_000)
      .build();

  private byte[] bytes() {
    final ProtobufWriter writer = new ProtobufWriter();
    descriptor.writeTo(writer);
    // Field 99 comes after the descriptor, so the reader has to skip a trailing unknown field. Its
    // 24-character string also means the last 3 bytes, which the truncation test cuts, lie inside
    // that field.
    return writer.writeUtf8(99, "field of a newer version").toByteArray();
  }

  @Test
  public void roundTripKeepsEveryField() {
    final DeviceDescriptor read = DEFAULT.mergeFrom(new ProtobufReader(bytes()));
    assertEquals(descriptor, read);
    // Capability 503 was set and must come back; 3 was never set and must read false.
    assertTrue(read.hasCapability(503) && !read.hasCapability(3));
  }

  @Test
  public void truncatedInputIsRejected() {
    final byte[] bytes = bytes();
    assertThrows(IllegalStateException.class,
        () -> DEFAULT.mergeFrom(new ProtobufReader(Arrays.copyOf(bytes, bytes.length - 3))));
  }
}
