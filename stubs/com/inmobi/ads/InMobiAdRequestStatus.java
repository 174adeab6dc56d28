/* Stand-in for InMobi's request status (not served). */
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    /**
     * Only NO_FILL here; InMobi's enum has more codes.
     */
    public enum StatusCode { NO_FILL }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
