package com.transsion.gamecore.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads a system property through the hidden android.os.SystemProperties class, giving the default
 * when the class or the key is not there.
 */
public final class SystemPropertiesProxy {
    private SystemPropertiesProxy() {
    }

    public static String get(Context context, String key, String def) {
        try {
            ClassLoader loader = context != null ? context.getClassLoader() : SystemPropertiesProxy.class.getClassLoader();
            Class<?> props = loader.loadClass("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value == null ? def : (String) value;
        } catch (Exception e) {
            return def;
        }
    }
}
