/* Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only. An error as TopOn reports it: a numeric code as text and a description. */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /** The error every stand-in load gives for a missing placement id or an SDK without app id. */
    static AdError forLoad(String placementId) {
        if (!ATSDK.isInited()) {
            return new AdError("2001", "SDK not initialized.");
        }
        return placementId == null || placementId.trim().isEmpty() ? new AdError("3001", "Placement id is empty.") : null;
    }
}
