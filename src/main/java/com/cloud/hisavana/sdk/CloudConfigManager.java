/*
 * Each call to startConfigRequest passes the in-flight and throttle check under the instance lock,
 * stamps the request time, then posts the type and local default-ad version on an IO job. A parsed
 * answer goes through apply, which writes each non-null part and leaves the rest as they were. The
 * requesting flag is cleared in finally, so a failed or unparsable answer still frees the next
 * call.
 */
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.hisavana.sdk.data.bean.response.DefaultDataDTO;
import com.cloud.sdk.commonutil.control.AdxPreferencesHelper;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.HSScopeHelper;
import com.cloud.sdk.commonutil.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the cloud config from the ad server (POST {server}/ad/config): the code seat configs go
 * to ConfigManager, the default-ad switch to the preferences, and default-ad data newer than the
 * stored version is saved through DefaultDbManager (which then downloads the images). A request is
 * made at most every 10 minutes once a config is stored, and one at a time.
 */
public class CloudConfigManager {
    private static final String TAG = "CloudConfigManager";
    private static final String KEY_LAST_REQUEST = "cloud_config_last_request";
    static final String KEY_DEFAULT_AD_ENABLE = "default_ad_enable";
    private static final long INTERVAL_MS = 10 * 60 * 1000L;
    private static final CloudConfigManager INSTANCE = new CloudConfigManager();

    /**
     * True from the moment a call wins the check until its IO job ends; it is read and written
     * only under this instance's lock.
     */
    private boolean requesting;

    private CloudConfigManager() {
    }

    public static CloudConfigManager getInstance() {
        return INSTANCE;
    }

    /** The cloud config's answer. */
    static class CloudConfig {
        List<ConfigCodeSeatDTO> codeSeats;
        Boolean defaultAdEnable;
        DefaultDataDTO defaultData;
    }

    public void startConfigRequest(int type) {
        final String server = AdManager.getServerUrl();
        if (server == null) {
            Logger.getInstance().d(TAG, "no server address, cloud config skipped");
            return;
        }
        AdxPreferencesHelper prefs = AdxPreferencesHelper.getInstance();
        long now = System.currentTimeMillis();
        synchronized (this) {
            // Before any seat config is stored, only an in-flight request blocks. After that, a
            // call also returns while the last stamp is under 10 minutes old: with a stamp at 0
            // ms, a call at 300000 ms returns and one at 600000 ms proceeds.
            if (requesting || (ConfigManager.getInstance().isConfigInit()
                    && now - prefs.getLong(KEY_LAST_REQUEST, 0) < INTERVAL_MS)) {
                return;
            }
            requesting = true;
        }
        // Stamped before the request is sent, so a failed request also counts toward the 10-minute
        // wait.
        prefs.putLong(KEY_LAST_REQUEST, now);
        final Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("defaultVersion", prefs.getLong("default_local_version", 0));
        HSScopeHelper.runIoJob(() -> {
            try {
                CloudConfig config = GsonUtil.fromJson(HttpUtil.postJson(server + "/ad/config", GsonUtil.toJson(body)), CloudConfig.class);
                if (config != null) {
                    apply(config);
                }
            } catch (Exception e) {
                Logger.getInstance().w(TAG, "cloud config request failed: " + e);
            } finally {
                // Inside the lambda, this is the manager itself, so this is the same lock as the
                // check above.
                synchronized (this) {
                    requesting = false;
                }
            }
        });
    }

    private void apply(CloudConfig config) {
        AdxPreferencesHelper prefs = AdxPreferencesHelper.getInstance();
        if (config.codeSeats != null) {
            ConfigManager.getInstance().saveCodeSeatConfigs(config.codeSeats);
        }
        if (config.defaultAdEnable != null) {
            prefs.putBoolean(KEY_DEFAULT_AD_ENABLE, config.defaultAdEnable);
        }
        DefaultDataDTO data = config.defaultData;
        // Saved only when strictly newer than the stored version, which is 0 when none is stored:
        // server 3 over local 2 is saved, but 2 over 2 is not.
        if (data != null && data.getVersion() > prefs.getLong("default_local_version", 0)) {
            Logger.getInstance().d(TAG, "saving default ads of version " + data.getVersion());
            DefaultDbManager.INSTANCE.saveDefaultData(data, false,
                    () -> Logger.getInstance().d(TAG, "default ads saved"));
        }
    }
}
