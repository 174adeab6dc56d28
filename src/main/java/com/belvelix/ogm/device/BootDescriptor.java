/*
 * Immutable record of the current boot, convertible to and from protobuf fields. writeTo emits all
 * three fields. mergeFrom copies this value into a builder, overwrites whatever tags the reader
 * holds and builds a new instance, leaving this one unchanged.
 */
package com.belvelix.ogm.device;

import com.google.common.base.Strings;
import com.belvelix.ogm.util.ProtobufMessage;
import com.belvelix.ogm.util.ProtobufReader;
import com.belvelix.ogm.util.ProtobufWriter;

import java.util.Objects;

/**
 * The device's current boot: boot time in seconds, boot count (-1 when unknown) and the kernel's
 * boot id, as a protobuf message (tags 1-3). Defaults are 0, 0 and "".
 */
public final class BootDescriptor implements ProtobufMessage {
  private final long timestampSeconds;
  private final int count;
  private final String id;

  private BootDescriptor(Builder b) {
    timestampSeconds = b.timestampSeconds;
    count = b.count;
    id = b.id;
  }

  public static Builder ofBuilder() {
    return new Builder();
  }

  public Builder toBuilder() {
    return new Builder().timestampSeconds(timestampSeconds).count(count).id(id);
  }

  public long timestampSeconds() {
    return timestampSeconds;
  }

  public int count() {
    return count;
  }

  public String id() {
    return id;
  }

  @Override
  public void writeTo(ProtobufWriter writer) {
    // The timestamp goes out as fixed 64-bit and the count as an int, so a count of -1 is still
    // written.
    writer
        .writeFixedLong(1, timestampSeconds)
        .writeInt(2, count)
        .writeUtf8(3, id);
  }

  @Override
  public BootDescriptor mergeFrom(ProtobufReader reader) {
    final Builder merged = toBuilder();
    while (reader.hasRemaining()) {
      switch (reader.readTag()) {
        case 1 -> merged.timestampSeconds(reader.readFixedLong());
        case 2 -> merged.count(reader.readInt());
        case 3 -> merged.id(reader.readUtf8());
        default -> reader.readAndDiscard();
      }
    }
    return merged.build();
  }

  @Override
  public boolean equals(Object o) {
    // id is never null because the builder maps null to "", so id.equals is always safe to call
    // here.
    return o instanceof BootDescriptor other &&
        timestampSeconds == other.timestampSeconds &&
        count == other.count &&
        id.equals(other.id);
  }

  @Override
  public int hashCode() {
    return Objects.hash(timestampSeconds, count, id);
  }

  @Override
  public String toString() {
    return "BootDescriptor[timestampSeconds=" + timestampSeconds + ", count=" + count + ", id=" + id + "]";
  }

  public static final class Builder {
    private long timestampSeconds;
    private int count;
    private String id = "";

    private Builder() {}

    public Builder timestampSeconds(long value) {
      timestampSeconds = value;
      return this;
    }

    public Builder count(int value) {
      count = value;
      return this;
    }

    public Builder id(String value) {
      // A null id becomes "", keeping equals and hashCode free of null checks.
      id = Strings.nullToEmpty(value);
      return this;
    }

    public BootDescriptor build() {
      return new BootDescriptor(this);
    }
  }
}
