package com.transsion.gamecore.statistics;

/**
 * Holds the SDK version stamped on analytics events sent through the Athena channel.
 */
public final class AthenaHelper {
    private static volatile String sdkVersion = "";

    private AthenaHelper() {
    }

    public static void setSdkVersion(String version) {
        sdkVersion = version == null ? "" : version;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }
}
