package com.cloud.hisavana.sdk.api.request;

/**
 * Options of one ad load: ids to reuse (prefixed "hisa-"), the load's time limit, the request
 * type, priority support and a numeric info value for the ad. Built with {@link Builder}.
 */
public class AdRequest {
    private String requestId;
    private String triggerId;
    private int scheduleTime;
    private int requestType = -1;
    private boolean prior;
    private double info;

    public String getRequestId() {
        return requestId;
    }

    public String getTriggerId() {
        return triggerId;
    }

    /** The load's time limit in ms; 0 or less keeps the engine's 60 s. */
    public int getScheduleTime() {
        return scheduleTime;
    }

    /** -1 when not set. */
    public int getRequestType() {
        return requestType;
    }

    public boolean isPrior() {
        return prior;
    }

    public double getInfo() {
        return info;
    }

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder setRequestId(String requestId) {
            request.requestId = requestId;
            return this;
        }

        public Builder setTriggerId(String triggerId) {
            request.triggerId = triggerId;
            return this;
        }

        public Builder setScheduleTime(int ms) {
            request.scheduleTime = ms;
            return this;
        }

        public Builder setRequestType(int requestType) {
            request.requestType = requestType;
            return this;
        }

        public Builder setPrior(boolean prior) {
            request.prior = prior;
            return this;
        }

        public Builder setInfo(double info) {
            request.info = info;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
