package com.transsion.gamead.proguard;

import android.text.TextUtils;

import com.transsion.gamecore.util.EncryptSP;

import org.json.JSONObject;

/**
 * The ad config handed over by the PS app ("configInfo": its "sourceType" and "version"). A parsed
 * config is stored under "LocalAdConfigInfo" and its source overrides the server's (localAdSource);
 * the stored one is read back when the parser is first used.
 */
public final class LocalAdConfigParser {
    public static final LocalAdConfigParser instance = new LocalAdConfigParser();

    /** The ad source the PS config asks for; null when there is none. */
    public volatile Integer localAdSource;

    private LocalAdConfigParser() {
        String stored = EncryptSP.getString("LocalAdConfigInfo", "");
        if (!TextUtils.isEmpty(stored)) {
            try {
                read(new JSONObject(stored));
            } catch (Exception e) {
                AdLogger.error("GAD_Info", "Stored local ad config is broken.");
            }
        }
    }

    public void parse(JSONObject config) {
        read(config);
        EncryptSP.putString("LocalAdConfigInfo", config.toString());
        AdLogger.debug("GAD_Info", "Local ad config source = " + localAdSource);
    }

    private void read(JSONObject config) {
        localAdSource = config.has("sourceType") ? config.optInt("sourceType") : null;
    }
}
