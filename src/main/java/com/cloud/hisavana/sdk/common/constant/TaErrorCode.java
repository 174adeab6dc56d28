/*
 * Keeps the engine's fixed errors as shared constants, each pairing a numeric code with a readable
 * message that callers read through the two getters. Both fields are final, so one constant can be
 * handed to every failed load and across threads.
 */
package com.cloud.hisavana.sdk.common.constant;

/**
 * An ad engine error: a code and a message. Codes 4001, 4010 and 4012 are used by the fill
 * tracking (time-out, destroyed, repeated call) and are not errors here.
 */
public class TaErrorCode {
    /**
     * Codes start at 4000 and leave gaps, so a new constant needs a number that is not yet taken
     * here or by the fill tracking.
     */
    public static final TaErrorCode ERROR_UNKNOWN = new TaErrorCode(4000, "unknown error");
    public static final TaErrorCode ERROR_NETWORK_NOT_CONNECTED = new TaErrorCode(4002, "network not connected");
    public static final TaErrorCode ERROR_AD_DATA_IS_NULL = new TaErrorCode(4003, "ad data is null");
    public static final TaErrorCode ERROR_TAKE_AD_FAILED = new TaErrorCode(4004, "no ad from online, cache or default");
    public static final TaErrorCode ERROR_AD_IMPRESSION_LIMIT = new TaErrorCode(4005, "ad impression limit reached");
    public static final TaErrorCode ERROR_NETWORK_ERROR = new TaErrorCode(4006, "network error");
    public static final TaErrorCode ERROR_SERVER_ERROR = new TaErrorCode(4007, "server error");
    public static final TaErrorCode ERROR_AD_UNIT_CONFIG_IS_EMPTY = new TaErrorCode(4011, "code seat config is empty");

    private final int errorCode;
    private final String errorMessage;

    public TaErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // Gives text such as TaErrorCode{4002, network not connected} for logs.
        return "TaErrorCode{" + errorCode + ", " + errorMessage + "}";
    }
}
