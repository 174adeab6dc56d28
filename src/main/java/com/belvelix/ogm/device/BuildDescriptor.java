/*
 * Immutable record of the device's build that round-trips through protobuf. writeTo emits all six
 * fields by tag. mergeFrom starts from a copy of this value, overwrites each field whose tag it
 * reads and builds a new instance. Builder setters turn null strings into "", so every string
 * field holds a value that equals and hashCode can use directly.
 */
package com.belvelix.ogm.device;

import com.google.common.base.Strings;
import com.belvelix.ogm.util.ProtobufMessage;
import com.belvelix.ogm.util.ProtobufReader;
import com.belvelix.ogm.util.ProtobufWriter;

import java.util.Objects;

/**
 * The device's build: maker, model, OS version, ABIs, processor count and total memory, as a
 * protobuf message (tags 1-6). Strings default to "" (null is stored as ""), numbers to 0.
 */
public final class BuildDescriptor implements ProtobufMessage {
  private final String make;
  private final String model;
  private final String operatingSystemVersion;
  private final String supportedAbis;
  /**
   * Written as an unsigned varint, so the field is meant to hold a count that is zero or more.
   */
  private final int logicalProcessors;
  /**
   * Written as fixed 64-bit, which keeps large byte counts at a constant eight bytes.
   */
  private final long totalMemoryBytes;

  private BuildDescriptor(Builder b) {
    make = b.make;
    model = b.model;
    operatingSystemVersion = b.operatingSystemVersion;
    supportedAbis = b.supportedAbis;
    logicalProcessors = b.logicalProcessors;
    totalMemoryBytes = b.totalMemoryBytes;
  }

  public static Builder ofBuilder() {
    return new Builder();
  }

  public Builder toBuilder() {
    return new Builder().make(make).model(model).operatingSystemVersion(operatingSystemVersion)
        .supportedAbis(supportedAbis).logicalProcessors(logicalProcessors).totalMemoryBytes(totalMemoryBytes);
  }

  public String make() {
    return make;
  }

  public String model() {
    return model;
  }

  public String operatingSystemVersion() {
    return operatingSystemVersion;
  }

  public String supportedAbis() {
    return supportedAbis;
  }

  public int logicalProcessors() {
    return logicalProcessors;
  }

  public long totalMemoryBytes() {
    return totalMemoryBytes;
  }

  @Override
  public void writeTo(ProtobufWriter writer) {
    // Writes all six fields, including empty strings and zeros.
    writer
        .writeUtf8(1, make)
        .writeUtf8(2, model)
        .writeUtf8(3, operatingSystemVersion)
        .writeUtf8(4, supportedAbis)
        .writeUnsignedInt(5, logicalProcessors)
        .writeFixedLong(6, totalMemoryBytes);
  }

  @Override
  public BuildDescriptor mergeFrom(ProtobufReader reader) {
    // Fields missing from the reader keep this descriptor's values. For example, a stream holding
    // only tag 2 gives a copy that differs only in model.
    final Builder merged = toBuilder();
    while (reader.hasRemaining()) {
      switch (reader.readTag()) {
        case 1 -> merged.make(reader.readUtf8());
        case 2 -> merged.model(reader.readUtf8());
        case 3 -> merged.operatingSystemVersion(reader.readUtf8());
        case 4 -> merged.supportedAbis(reader.readUtf8());
        // Paired with writeUnsignedInt in writeTo; tags 5 and 6 must keep the same encodings on
        // both sides or the values will not round-trip.
        case 5 -> merged.logicalProcessors(reader.readUnsignedInt());
        case 6 -> merged.totalMemoryBytes(reader.readFixedLong());
        // Skips tags this version does not know, so the fields after them still parse.
        default -> reader.readAndDiscard();
      }
    }
    return merged.build();
  }

  @Override
  public boolean equals(Object o) {
    // Safe to call equals on the string fields because the builder never stores null.
    return o instanceof BuildDescriptor other &&
        make.equals(other.make) &&
        model.equals(other.model) &&
        operatingSystemVersion.equals(other.operatingSystemVersion) &&
        supportedAbis.equals(other.supportedAbis) &&
        logicalProcessors == other.logicalProcessors &&
        totalMemoryBytes == other.totalMemoryBytes;
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal descriptors have equal hashes.
    return Objects.hash(make, model, operatingSystemVersion, supportedAbis, logicalProcessors, totalMemoryBytes);
  }

  @Override
  public String toString() {
    return "BuildDescriptor[make=" + make + ", model=" + model + ", operatingSystemVersion=" + operatingSystemVersion
        + ", supportedAbis=" + supportedAbis + ", logicalProcessors=" + logicalProcessors
        + ", totalMemoryBytes=" + totalMemoryBytes + "]";
  }

  public static final class Builder {
    private String make = "";
    private String model = "";
    private String operatingSystemVersion = "";
    private String supportedAbis = "";
    private int logicalProcessors;
    private long totalMemoryBytes;

    private Builder() {}

    public Builder make(String value) {
      // Each string setter maps null to "", so the built descriptor never holds a null string.
      make = Strings.nullToEmpty(value);
      return this;
    }

    public Builder model(String value) {
      model = Strings.nullToEmpty(value);
      return this;
    }

    public Builder operatingSystemVersion(String value) {
      operatingSystemVersion = Strings.nullToEmpty(value);
      return this;
    }

    public Builder supportedAbis(String value) {
      supportedAbis = Strings.nullToEmpty(value);
      return this;
    }

    public Builder logicalProcessors(int value) {
      logicalProcessors = value;
      return this;
    }

    public Builder totalMemoryBytes(long value) {
      totalMemoryBytes = value;
      return this;
    }

    public BuildDescriptor build() {
      return new BuildDescriptor(this);
    }
  }
}
