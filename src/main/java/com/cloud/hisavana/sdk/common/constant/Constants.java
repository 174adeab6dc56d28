package com.cloud.hisavana.sdk.common.constant;

/**
 * Constants of the ad engine.
 */
public final class Constants {
    private Constants() {
    }

    /** Currencies of bid prices. */
    public static final class CURRENCY {
        public static final String USD = "USD";

        private CURRENCY() {
        }
    }
}
