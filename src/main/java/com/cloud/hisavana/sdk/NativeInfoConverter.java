package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns loaded ads into the native infos handed to the app, one per ad.
 */
public final class NativeInfoConverter {
    private NativeInfoConverter() {
    }

    public static List<TaNativeInfo> toNativeInfoList(List<AdsDTO> ads) {
        List<TaNativeInfo> infos = new ArrayList<>();
        if (ads != null) {
            for (AdsDTO ad : ads) {
                if (ad != null) {
                    infos.add(new TaNativeInfo(ad));
                }
            }
        }
        return infos;
    }
}
