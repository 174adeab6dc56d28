package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.sdk.commonutil.control.AdxPreferencesHelper;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;

import java.util.List;

/**
 * The code seat configs of the cloud config, kept in the preferences. The config counts as
 * initialised once a cloud config has been received.
 */
public class ConfigManager {
    private static final String KEY = "cloud_config_code_seats";
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isConfigInit() {
        return AdxPreferencesHelper.getInstance().getString(KEY, null) != null;
    }

    /** The seat's config, or null when the cloud config does not know the seat. */
    public ConfigCodeSeatDTO getCodeSeatConfig(String codeSeatId) {
        ConfigCodeSeatDTO[] configs = GsonUtil.fromJson(AdxPreferencesHelper.getInstance().getString(KEY, "[]"), ConfigCodeSeatDTO[].class);
        if (configs != null && codeSeatId != null) {
            for (ConfigCodeSeatDTO config : configs) {
                if (config != null && codeSeatId.equals(config.getCodeSeatId())) {
                    return config;
                }
            }
        }
        return null;
    }

    void saveCodeSeatConfigs(List<ConfigCodeSeatDTO> configs) {
        AdxPreferencesHelper.getInstance().putString(KEY, GsonUtil.toJson(configs));
    }
}
