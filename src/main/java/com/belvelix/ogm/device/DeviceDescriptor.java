/*
 * Holds a snapshot of device facts and converts it to and from protobuf fields: timing, type,
 * name, build and boot sub-messages, capability flags, id pairs, locales, screen metrics and UTC
 * offset. Instances come from the abstract Builder, whose concrete DeviceDescriptorBuilder is
 * reached through ofBuilder for defaults or toBuilder for a copy of an existing descriptor.
 * writeTo flattens the sparse capability map into two bitsets and packs the screen size into one
 * 64-bit field. mergeFrom reverses both, starting from a builder made from this instance and
 * overwriting only the fields present in the stream.
 */
package com.belvelix.ogm.device;

import android.graphics.Point;
import android.util.Pair;
import android.util.SparseBooleanArray;

import com.belvelix.ogm.util.ProtobufMessage;
import com.belvelix.ogm.util.ProtobufReader;
import com.belvelix.ogm.util.ProtobufWriter;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class DeviceDescriptor implements ProtobufMessage {
  private final long timestampSeconds;
  private final int type;
  private final String name;
  private final BuildDescriptor build;
  private final BootDescriptor boot;
  /**
   * Maps capability number to flag. Builder.capability stores only true entries and deletes the
   * key on false, so a present key normally means the capability is on.
   */
  private final SparseBooleanArray capabilities;
  private final List<Pair<String, String>> ids;
  private final String userAgent;
  private final String locale;
  private final List<String> inputLocales;
  private final Point screenSizeDips;
  private final float screenPixelRatio;
  private final int utcOffsetSeconds;

  DeviceDescriptor(long timestampSeconds, int type, String name, BuildDescriptor build, BootDescriptor boot,
      SparseBooleanArray capabilities, List<Pair<String, String>> ids, String userAgent, String locale,
      List<String> inputLocales, Point screenSizeDips, float screenPixelRatio, int utcOffsetSeconds) {
    this.timestampSeconds = timestampSeconds;
    this.type = type;
    this.name = name;
    this.build = build;
    this.boot = boot;
    this.capabilities = capabilities;
    this.ids = ids;
    this.userAgent = userAgent;
    this.locale = locale;
    this.inputLocales = inputLocales;
    this.screenSizeDips = screenSizeDips;
    this.screenPixelRatio = screenPixelRatio;
    this.utcOffsetSeconds = utcOffsetSeconds;
  }

  public long timestampSeconds() {
    return timestampSeconds;
  }

  public int type() {
    return type;
  }

  public String name() {
    return name;
  }

  public BuildDescriptor build() {
    return build;
  }

  public BootDescriptor boot() {
    return boot;
  }

  public SparseBooleanArray capabilities() {
    return capabilities;
  }

  public List<Pair<String, String>> ids() {
    return ids;
  }

  public String userAgent() {
    return userAgent;
  }

  public String locale() {
    return locale;
  }

  public List<String> inputLocales() {
    return inputLocales;
  }

  public Point screenSizeDips() {
    return screenSizeDips;
  }

  public float screenPixelRatio() {
    return screenPixelRatio;
  }

  public int utcOffsetSeconds() {
    return utcOffsetSeconds;
  }

  /**
   * Returns true if the device has the given capability.
   * These are used as positional indices in a bitset.
   */
  public boolean hasCapability(int capability) {
    // SparseBooleanArray.get returns false for keys never set, so an absent capability reads as
    // off.
    return capabilities().get(capability);
  }

  @Override
  public int hashCode() {
    // Hashes only the timestamp. This stays consistent with equals because equal descriptors
    // always share a timestamp, at the cost of collisions between snapshots taken in the same
    // second.
    return Long.hashCode(timestampSeconds);
  }

  public Builder toBuilder() {
    // The capability array is cloned because Builder.capability and clearCapabilities mutate it in
    // place; without the clone, editing the builder would also change this descriptor.
    return new DeviceDescriptorBuilder(this).setCapabilities(capabilities.clone());
  }

  @Override
  public String toString() {
    return super.toString();
  }

  @Override
  public void writeTo(ProtobufWriter writer) {
    BitSet normalCapabilities = new BitSet();
    BitSet highCapabilities   = new BitSet();

    // Keys of 500 and above go to field 500 with 500 subtracted, and the rest go to field 3 at
    // their own position. For example, key 100 sets bit 100 of the field-3 bitset and key 503 sets
    // bit 3 of the field-500 bitset. Entries holding false are skipped.
    for (int i = 0; i < capabilities().size(); i++) {
      int key = capabilities().keyAt(i);
      if (capabilities().valueAt(i)) {
        if (key >= 500) {
          highCapabilities.set(key - 500);
        } else {
          normalCapabilities.set(key);
        }
      }
    }

    // Field 10 packs the screen size into one fixed 64-bit value, with x unsigned in the low 32
    // bits and y in the high 32, so 411 by 914 dips becomes (914 << 32) | 411. The offset in field
    // 13 goes through writeInt, the signed variant, because it can be negative.
    writer
        .writeFixedLong (1, timestampSeconds())
        .writeUnsignedInt(2, type())
        .writeByteArray (3, normalCapabilities.toByteArray())
        .writeMessage   (4, build())
        .writeMessage   (5, boot())

        .writeUtf8(7, userAgent())
        .writeUtf8(8, locale())

        .writeFixedLong (10, Integer.toUnsignedLong(screenSizeDips().x) | Integer.toUnsignedLong(screenSizeDips().y) << 32)
        .writeFixedFloat(11, screenPixelRatio())
        .writeUtf8(12, name())
        .writeInt(13, utcOffsetSeconds())

        .writeByteArray(500, highCapabilities.toByteArray());

    // Repeated fields 6 and 9 are written one entry per element after the singular fields; an
    // empty list writes nothing for that tag.
    for (Pair<String, String> id : ids()) {
      writer.writeUtf8Pair(6, id);
    }
    for (String locale : inputLocales()) {
      writer.writeUtf8(9, locale);
    }
  }

  @Override
  public DeviceDescriptor mergeFrom(ProtobufReader reader) {
    // toBuilder hands the builder a clone, but the original array is put back here so the identity
    // check under tags 3 and 500 can tell whether the stream has replaced it yet.
    DeviceDescriptorBuilder merged = toBuilder().setCapabilities(capabilities());

    while (reader.hasRemaining()) {
      int tag = reader.readTag();
      switch (tag) {
        case 1 -> merged.timestampSeconds(reader.readFixedLong());
        case 2 -> merged.type(reader.readUnsignedInt());

        // On the first capability field the shared array is swapped for a fresh one, so decoded
        // capabilities replace this descriptor's set instead of adding to it, and this
        // descriptor's own array is never mutated. A later tag 3 or 500 in the same stream adds to
        // that new array.
        case 3, 500 -> {
          SparseBooleanArray capabilities = merged.getCapabilities();
          BitSet bitSet = BitSet.valueOf(reader.readByteBufferView());
          if (capabilities == capabilities()) {
            capabilities = new SparseBooleanArray();
            merged.setCapabilities(capabilities);
          }
          // Tag 500 carries capabilities offset by 500
          for (int ord = bitSet.nextSetBit(0); ord != -1; ord = bitSet.nextSetBit(ord + 1)) {
            merged.capability(tag == 500 ? ord + 500 : ord, true);
          }
        }

        case 4 -> merged.build(reader.readMessage(build()));
        case 5 -> merged.boot(reader.readMessage(boot()));

        // The first id in the stream swaps this descriptor's list for a new ArrayList and later
        // ids append to it. The existing list, possibly the immutable empty list from ofBuilder,
        // is never written to.
        case 6 -> {
          List<Pair<String, String>> ids = merged.ids;
          if (ids == null) {
            throw new IllegalStateException("Property \"ids\" has not been set");
          }
          if (ids == ids()) {
            ids = new ArrayList<>(1);
            merged.ids(ids);
          }
          ids.add(reader.readUtf8Pair());
        }

        case 7 -> merged.userAgent(reader.readUtf8());
        case 8 -> merged.locale(reader.readUtf8());

        // Input locales follow the same rule as ids: the first entry starts a new list and later
        // entries append.
        case 9 -> {
          List<String> inputLocales = merged.inputLocales;
          if (inputLocales == null) {
            throw new IllegalStateException("Property \"inputLocales\" has not been set");
          }
          if (inputLocales == inputLocales()) {
            inputLocales = new ArrayList<>(1);
            merged.inputLocales(inputLocales);
          }
          inputLocales.add(reader.readUtf8());
        }

        case 10 -> {
          long size = reader.readFixedLong();
          // The low 32 bits become x and the high 32 bits, shifted unsigned, become y, undoing the
          // packing in writeTo.
          merged.screenSizeDips(new Point((int) size, (int) (size >>> 32)));
        }
        case 11 -> merged.screenPixelRatio(reader.readFixedFloat());
        case 12 -> merged.name(reader.readUtf8());
        case 13 -> merged.utcOffsetSeconds(reader.readInt());

        // Unknown tags are skipped, so fields this class does not model do not stop the merge.
        default -> reader.readAndDiscard();
      }
    }

    return merged.build();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DeviceDescriptor other &&
        timestampSeconds() == other.timestampSeconds() &&
        type() == other.type() &&
        Objects.equals(name(), other.name()) &&
        Objects.equals(build(), other.build()) &&
        Objects.equals(boot(), other.boot()) &&
        Objects.equals(capabilities(), other.capabilities()) &&
        Objects.equals(ids(), other.ids()) &&
        Objects.equals(userAgent(), other.userAgent()) &&
        Objects.equals(locale(), other.locale()) &&
        Objects.equals(inputLocales(), other.inputLocales()) &&
        Objects.equals(screenSizeDips(), other.screenSizeDips()) &&
        screenPixelRatio() == other.screenPixelRatio() &&
        utcOffsetSeconds() == other.utcOffsetSeconds();
  }

  /**
   * Capability numbers are bit positions. Those below 500, including CAPABILITY_ADB at 100, travel
   * in field 3, and any at 500 or above would travel in field 500.
   */
  public static final int CAPABILITY_BLUETOOTH         =   0;
  public static final int CAPABILITY_WIFI              =   1;
  public static final int CAPABILITY_ACCESSIBILITY     =   2;
  public static final int CAPABILITY_AUTO_TIME_ZONE    =   3;
  public static final int CAPABILITY_LIMIT_TRACKING    =   4;
  public static final int CAPABILITY_FOLDABLE          =   5;

  public static final int CAPABILITY_ADB               = 100;

  /**
   * Every property gets a non-null default. The lists are immutable empty lists, which mergeFrom
   * replaces rather than appends to, and the capability array starts with room for five keys.
   */
  public static DeviceDescriptor.Builder ofBuilder() {
    return new DeviceDescriptorBuilder()
        .timestampSeconds(0)
        .type(DeviceInfoProbes.DEFAULT_TYPE)
        .name("")
        .build(
            BuildDescriptor.ofBuilder().build()
        )
        .boot(
            BootDescriptor.ofBuilder().build()
        )
        .setCapabilities(new SparseBooleanArray(5))
        .ids(Collections.emptyList())
        .userAgent("")
        .locale("")
        .inputLocales(Collections.emptyList())
        .screenSizeDips(new Point())
        .screenPixelRatio(0)
        .utcOffsetSeconds(0);
  }

  /**
   * Only classes in this package can subclass it, since the constructor is package-private.
   * getCapabilities and setCapabilities are package-private hooks used by toBuilder and mergeFrom.
   */
  public static abstract class Builder {
    Builder() {}

    public abstract Builder timestampSeconds(long value);
    public abstract Builder type(int value);
    public abstract Builder name(String value);
    public abstract Builder build(BuildDescriptor value);
    public abstract Builder boot(BootDescriptor value);

    abstract SparseBooleanArray getCapabilities();
    abstract DeviceDescriptorBuilder setCapabilities(SparseBooleanArray value);
    /**
     * Writes into the array the builder currently holds. False deletes the key rather than storing
     * false, so only set capabilities remain in the map.
     */
    public Builder capability(int capability, boolean value) {
      SparseBooleanArray array = getCapabilities();
      if (value) {
        array.put(capability, true);
      } else {
        array.delete(capability);
      }
      return this;
    }
    public Builder clearCapabilities() {
      SparseBooleanArray array = getCapabilities();
      array.clear();
      return this;
    }

    public abstract Builder ids(List<Pair<String, String>> value);

    public abstract Builder userAgent(String value);
    public abstract Builder locale(String value);
    public abstract Builder inputLocales(List<String> value);

    public abstract Builder screenSizeDips(Point value);
    public abstract Builder screenPixelRatio(float value);
    public abstract Builder utcOffsetSeconds(int value);

    abstract DeviceDescriptor buildInstance();
    public DeviceDescriptor build() {
      return buildInstance();
    }
  }
}
