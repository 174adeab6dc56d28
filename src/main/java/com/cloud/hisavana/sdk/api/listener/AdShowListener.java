package com.cloud.hisavana.sdk.api.listener;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;

/**
 * Told when a registered native ad view was shown.
 */
public interface AdShowListener {
    void onAdShow(TaNativeInfo nativeInfo);
}
