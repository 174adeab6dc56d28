package com.cloud.sdk.commonutil.gsonutil;

import com.cloud.sdk.commonutil.util.CommonLogUtil;
import com.google.gson.Gson;

/**
 * JSON (de)serialisation of the engine's beans; a malformed text gives null instead of an exception.
 */
public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            CommonLogUtil.Log().w("GsonUtil", "fromJson failed: " + e);
            return null;
        }
    }
}
