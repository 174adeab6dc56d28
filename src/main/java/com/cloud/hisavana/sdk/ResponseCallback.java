package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.List;

/**
 * Result of one online ad request (FillRequestManager), delivered on the main thread.
 */
public interface ResponseCallback {
    /** The server answered; the list may be empty when it had no ad for the seat. */
    void onAdResponse(List<AdsDTO> adList);

    /** The request failed; the imp bean is the one that was sent. */
    void onResponseError(List<AdsDTO> adList, TaErrorCode adError, AdxImpBean requestAdBean);
}
