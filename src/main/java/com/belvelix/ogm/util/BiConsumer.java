package com.belvelix.ogm.util;

/**
 * Two-argument callback, used where java.util.function is not available on older Android versions.
 * OriginMobile passes (result, null) on success and (null, error) on failure.
 */
public interface BiConsumer<T, U> {
	void accept(T t, U u);
}
