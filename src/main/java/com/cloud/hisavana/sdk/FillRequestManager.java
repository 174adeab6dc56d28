/*
 * Each startRequest bumps a request counter and captures the seat, then an IO job posts the imp
 * bean, parses the answer and hops to the main thread. There, isCurrent compares the job's number
 * with the counter and checks destroy and the callback, so a superseded or destroyed request is
 * dropped silently. Errors take the same path through deliverError.
 */
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.HSScopeHelper;
import com.cloud.sdk.commonutil.util.HttpUtil;
import com.cloud.sdk.commonutil.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * The online ad request of one code seat: POSTs the imp bean as JSON to {server}/ad/fill (server
 * from AdManager.setServerUrl) and answers on the main thread with the ads, stamped with the seat
 * and the request, or with an error. Only the answer of the latest request is delivered, and none
 * after destroy().
 */
public class FillRequestManager {
    private static final String TAG = "FillRequestManager";

    private String codeSeatId;
    private ResponseCallback responseCallback;
    /**
     * Number of the latest started request; each job carries its own number, and only the job
     * equal to this one is delivered.
     */
    private volatile int currentRequest;
    private volatile boolean destroyed;

    /** The ad server's answer. code 0 = success. */
    static class FillResponse {
        int code;
        String message;
        List<AdsDTO> ads;
    }

    public FillRequestManager(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public void setResponseCallback(ResponseCallback callback) {
        responseCallback = callback;
    }

    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    /** False when no request could be started (no server address, no request). */
    public boolean startRequest(final AdxImpBean impBean, ConfigCodeSeatDTO config) {
        final String server = AdManager.getServerUrl();
        // After destroy() every call returns false, because destroyed is never reset.
        if (impBean == null || server == null || destroyed) {
            Logger.getInstance().w(TAG, "request not started, server = " + server);
            return false;
        }
        // If request 1 is started and then request 2, the counter is 2 when request 1 answers, so
        // that answer is dropped on the main thread.
        final int request = ++currentRequest;
        // Captured now so a setCodeSeatId call during the request does not change the seat stamped
        // on these ads.
        final String seat = codeSeatId;
        HSScopeHelper.runIoJob(() -> {
            FillResponse response;
            try {
                response = GsonUtil.fromJson(HttpUtil.postJson(server + "/ad/fill", GsonUtil.toJson(impBean)), FillResponse.class);
            } catch (Exception e) {
                Logger.getInstance().w(TAG, "fill request failed: " + e);
                deliverError(request, TaErrorCode.ERROR_NETWORK_ERROR, impBean);
                return;
            }
            // A thrown exception maps to a network error; a null answer or a non-zero code maps to
            // a server error.
            if (response == null || response.code != 0) {
                deliverError(request, TaErrorCode.ERROR_SERVER_ERROR, impBean);
                return;
            }
            // Null entries are skipped; a success with no ads still reaches onAdResponse as an
            // empty list.
            final List<AdsDTO> ads = new ArrayList<>();
            if (response.ads != null) {
                for (AdsDTO ad : response.ads) {
                    if (ad != null) {
                        ad.setCodeSeatId(seat);
                        ad.setTriggerId(impBean.triggerId);
                        ad.setImpBeanRequest(impBean);
                        ads.add(ad);
                    }
                }
            }
            Preconditions.runOnMainThread(() -> {
                // Checked at delivery time on the main thread, so a destroy() or a newer request
                // between the IO job and this runnable also drops the answer.
                if (isCurrent(request)) {
                    responseCallback.onAdResponse(ads);
                }
            });
        });
        return true;
    }

    private boolean isCurrent(int request) {
        return !destroyed && request == currentRequest && responseCallback != null;
    }

    private void deliverError(final int request, final TaErrorCode error, final AdxImpBean impBean) {
        Preconditions.runOnMainThread(() -> {
            if (isCurrent(request)) {
                responseCallback.onResponseError(null, error, impBean);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        responseCallback = null;
    }
}
