package com.tornetra.common.bean;

/**
 * An error of the mediation or of a network adapter: a code and a message, handed to the
 * outer listener's onLoadFailure / onShowError.
 */
public class TAdErrorCode {
    /** A network SDK could not be started. */
    public static final TAdErrorCode ERROR_AD_SOURCE_INIT_FAILED = new TAdErrorCode(30001, "ad source init failed");
    /** No answer within the time limit of the request. */
    public static final TAdErrorCode ERROR_AD_REQUEST_TIME_OUT = new TAdErrorCode(30002, "ad request time out");
    /** A load failed in the network SDK. */
    public static final TAdErrorCode ERROR_AD_LOAD_FAILED = new TAdErrorCode(30003, "ad load failed");
    /** The ad could not be shown (none loaded, or the SDK refused). */
    public static final TAdErrorCode ERROR_SHOW_EXCEPTION = new TAdErrorCode(50001, "ad show exception");
    /** The mediation has no cloud config for the code seat. */
    public static final TAdErrorCode ERROR_NO_CONFIG = new TAdErrorCode(20001, "no cloud config for the code seat");
    /** The code seat names no network that this build can serve. */
    public static final TAdErrorCode ERROR_NO_AD_SOURCE = new TAdErrorCode(20002, "no ad source can serve the code seat");

    private final int errorCode;
    private final String errorMessage;

    public TAdErrorCode(int errorCode, String errorMessage) {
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
        return "TAdErrorCode{" + errorCode + ", " + errorMessage + "}";
    }
}
