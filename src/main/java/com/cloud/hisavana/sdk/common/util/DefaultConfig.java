package com.cloud.hisavana.sdk.common.util;

import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;

/**
 * The config a code seat gets when the cloud config has none for it: no show limit, a 5 s wait
 * for the online answer before the cache is tried (unless the ad set its own), a cache of 5 ads.
 */
public final class DefaultConfig {
    public static final DefaultConfig INSTANCE = new DefaultConfig();
    static final int FILL_TIMEOUT_MS = 5000;
    static final int CACHE_COUNT = 5;

    private DefaultConfig() {
    }

    public ConfigCodeSeatDTO buildDefaultConfig(ConfigCodeSeatDTO config) {
        if (config.getFillTimeoutDuration() < 0) {
            config.setFillTimeoutDuration(FILL_TIMEOUT_MS);
        }
        config.setAdShowCountLimit(-1);
        config.setCrosslevelComparison(false);
        config.setLocalOfflineAdCacheCount(CACHE_COUNT);
        return config;
    }
}
