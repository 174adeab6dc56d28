/*
 * Immutable value holding the host application's package, label, version, process id and name, and
 * user id. Instances come only from the builder; toBuilder copies every field back so that a
 * caller can change one property and build a new descriptor.
 */
package com.belvelix.ogm;

/**
 * The host application as the SDK sees it: package, label, version, process and user. Every property
 * defaults to "" or 0, so a descriptor can be built even when probing the application fails.
 */
public final class AppDescriptor {
	private final String bundle, name, version, processName;
	private final int processId, userId;

	private AppDescriptor(Builder b) {
		bundle = b.bundle;
		name = b.name;
		version = b.version;
		processId = b.processId;
		processName = b.processName;
		userId = b.userId;
	}

	public static Builder ofBuilder() {
		return new Builder();
	}

	public Builder toBuilder() {
		// Copies all six fields, so build() on the result equals this descriptor field for field.
		return new Builder().bundle(bundle).name(name).version(version).processId(processId).processName(processName).userId(userId);
	}

	public String bundle() {
		return bundle;
	}

	public String name() {
		return name;
	}

	public String version() {
		return version;
	}

	public int processId() {
		return processId;
	}

	public String processName() {
		return processName;
	}

	public int userId() {
		return userId;
	}

	@Override
	public String toString() {
		return "AppDescriptor[bundle=" + bundle + ", name=" + name + ", version=" + version + ", processId=" + processId
			+ ", processName=" + processName + ", userId=" + userId + "]";
	}

	public static final class Builder {
		/**
		 * Defaults are "" and 0. The setters do not check their input, so a null passed in is
		 * stored as is.
		 */
		private String bundle = "", name = "", version = "", processName = "";
		private int processId, userId;

		private Builder() {}

		public Builder bundle(String v) {
			bundle = v;
			return this;
		}

		public Builder name(String v) {
			name = v;
			return this;
		}

		public Builder version(String v) {
			version = v;
			return this;
		}

		public Builder processId(int v) {
			processId = v;
			return this;
		}

		public Builder processName(String v) {
			processName = v;
			return this;
		}

		public Builder userId(int v) {
			userId = v;
			return this;
		}

		public AppDescriptor build() {
			return new AppDescriptor(this);
		}
	}
}
