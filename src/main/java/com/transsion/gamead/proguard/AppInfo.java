package com.transsion.gamead.proguard;

/**
 * Facts about the host app stamped on every analytics event: its package and version name (set by
 * init) and the session id, the time this process loaded the SDK.
 */
public final class AppInfo {
    public static final long sessionId = System.currentTimeMillis();
    public static String packageName = "";
    public static String versionName = "";

    private AppInfo() {
    }
}
