/*
 * Collects the thirteen properties of a DeviceDescriptor in nullable fields and checks them all at
 * once when the descriptor is built. Setters taking objects reject null right away with
 * NullPointerException, while primitive setters box their value, so a field is null only when it
 * was never set. The copy constructor fills every field from an existing descriptor, so an edit
 * starts complete and only the changed properties need setting. buildInstance then reports every
 * unset property in one exception, or passes all values to the DeviceDescriptor constructor.
 */
package com.belvelix.ogm.device;

import android.graphics.Point;
import android.util.Pair;
import android.util.SparseBooleanArray;

import java.util.List;
import java.util.Objects;

/**
 * The builder behind DeviceDescriptor.ofBuilder() and toBuilder(). Every property must be set
 * before build; the capability array is kept by reference, as mergeFrom relies on.
 */
final class DeviceDescriptorBuilder extends DeviceDescriptor.Builder {
  /**
   * Boxed types let null mean "unset", so a timestamp of 0 or an offset of 0 still counts as set.
   */
  private Long timestampSeconds;
  private Integer type;
  private String name;
  private BuildDescriptor build;
  private BootDescriptor boot;
  private SparseBooleanArray capabilities;
  List<Pair<String, String>> ids;
  private String userAgent;
  private String locale;
  List<String> inputLocales;
  private Point screenSizeDips;
  private Float screenPixelRatio;
  private Integer utcOffsetSeconds;

  DeviceDescriptorBuilder() {}

  /**
   * Takes each value as the source's accessor returns it; no copy is made here, so the lists and
   * the capability array are the same objects the accessors handed out.
   */
  DeviceDescriptorBuilder(DeviceDescriptor source) {
    timestampSeconds = source.timestampSeconds();
    type = source.type();
    name = source.name();
    build = source.build();
    boot = source.boot();
    capabilities = source.capabilities();
    ids = source.ids();
    userAgent = source.userAgent();
    locale = source.locale();
    inputLocales = source.inputLocales();
    screenSizeDips = source.screenSizeDips();
    screenPixelRatio = source.screenPixelRatio();
    utcOffsetSeconds = source.utcOffsetSeconds();
  }

  @Override
  public DeviceDescriptorBuilder timestampSeconds(long value) {
    timestampSeconds = value;
    return this;
  }

  @Override
  public DeviceDescriptorBuilder type(int value) {
    type = value;
    return this;
  }

  @Override
  public DeviceDescriptorBuilder name(String value) {
    name = Objects.requireNonNull(value, "Null name");
    return this;
  }

  @Override
  public DeviceDescriptorBuilder build(BuildDescriptor value) {
    build = Objects.requireNonNull(value, "Null build");
    return this;
  }

  @Override
  public DeviceDescriptorBuilder boot(BootDescriptor value) {
    boot = Objects.requireNonNull(value, "Null boot");
    return this;
  }

  /**
   * Returns the held array itself, or null before setCapabilities or the copy constructor ran;
   * changes made to it show up in the descriptor built later.
   */
  @Override
  SparseBooleanArray getCapabilities() {
    return capabilities;
  }

  @Override
  DeviceDescriptorBuilder setCapabilities(SparseBooleanArray value) {
    capabilities = Objects.requireNonNull(value, "Null capabilities");
    return this;
  }

  @Override
  public DeviceDescriptorBuilder ids(List<Pair<String, String>> value) {
    ids = Objects.requireNonNull(value, "Null ids");
    return this;
  }

  @Override
  public DeviceDescriptorBuilder userAgent(String value) {
    userAgent = Objects.requireNonNull(value, "Null userAgent");
    return this;
  }

  @Override
  public DeviceDescriptorBuilder locale(String value) {
    locale = Objects.requireNonNull(value, "Null locale");
    return this;
  }

  @Override
  public DeviceDescriptorBuilder inputLocales(List<String> value) {
    inputLocales = Objects.requireNonNull(value, "Null inputLocales");
    return this;
  }

  @Override
  public DeviceDescriptorBuilder screenSizeDips(Point value) {
    screenSizeDips = Objects.requireNonNull(value, "Null screenSizeDips");
    return this;
  }

  @Override
  public DeviceDescriptorBuilder screenPixelRatio(float value) {
    screenPixelRatio = value;
    return this;
  }

  @Override
  public DeviceDescriptorBuilder utcOffsetSeconds(int value) {
    utcOffsetSeconds = value;
    return this;
  }

  /**
   * Checks the fields in declaration order and appends " name" for each unset one, so all gaps
   * appear together: with only name and locale unset the message reads "Missing required
   * properties: name locale".
   */
  @Override
  DeviceDescriptor buildInstance() {
    String missing = "";
    if (timestampSeconds == null) missing += " timestampSeconds";
    if (type == null) missing += " type";
    if (name == null) missing += " name";
    if (build == null) missing += " build";
    if (boot == null) missing += " boot";
    if (capabilities == null) missing += " capabilities";
    if (ids == null) missing += " ids";
    if (userAgent == null) missing += " userAgent";
    if (locale == null) missing += " locale";
    if (inputLocales == null) missing += " inputLocales";
    if (screenSizeDips == null) missing += " screenSizeDips";
    if (screenPixelRatio == null) missing += " screenPixelRatio";
    if (utcOffsetSeconds == null) missing += " utcOffsetSeconds";
    if (!missing.isEmpty()) throw new IllegalStateException("Missing required properties:" + missing);
    return new DeviceDescriptor(timestampSeconds, type, name, build, boot, capabilities, ids, userAgent, locale,
        inputLocales, screenSizeDips, screenPixelRatio, utcOffsetSeconds);
  }
}
