package com.belvelix.ogm;

import android.content.Context;

import com.belvelix.ogm.util.ProtobufMessage;

import java.util.Objects;

/**
 * Base of the SDK's modules. OriginMobile creates each module through its Provider, calls setup
 * once, and destroy when the module fails to set up or the SDK shuts down. A module class offers a
 * public static ofProvider() so that it can be loaded on demand.
 */
public abstract class OriginModule {
	private final String name;
	private final OriginMobile sdk;

	protected OriginModule(String name, OriginMobile sdk) {
		this.name = Objects.requireNonNull(name);
		this.sdk = Objects.requireNonNull(sdk);
	}

	public OriginMobile sdk() {
		return sdk;
	}

	protected void setup(Context context) {}

	protected void destroy() {}

	// Stores the module's latest descriptor and notifies the SDK's descriptor callbacks.
	protected final void publishDescriptor(ProtobufMessage descriptor) {
		sdk().storeDescriptor(this, descriptor);
	}

	@Override
	public String toString() {
		return "OriginModule[" + name + "]";
	}

	/**
	 * Creates the module of one type; OriginMobile keys providers by that type.
	 */
	public static abstract class Provider<M extends OriginModule> {
		private final Class<M> moduleType;

		protected Provider(Class<M> moduleType) {
			this.moduleType = Objects.requireNonNull(moduleType);
		}

		public Class<M> moduleType() {
			return moduleType;
		}

		protected abstract M provide(OriginMobile sdk, Context context);
	}
}
