package com.transsion.gamecore.httprequest;

/** Result of a RequestApi call, given on the request's background thread. */
public interface HttpCallback {
    void onSuccess(String body);

    void onFailure(int code, String message);
}
